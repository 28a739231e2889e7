#!/usr/bin/env python3
"""Recomputes pom.xml's exclude list: starts from an empty list, compiles, leaves out every file
the compilers report an error in (kotlinc: 'path:L:C: error', javac: '[ERROR] path'), and repeats
until the build compiles. Run from the project root: python3 build/recompute-excludes.py"""
import re, subprocess

def write(excluded):
    pom = open('pom.xml').read()
    start = pom.index('<excludes>') + len('<excludes>')
    end = pom.index('</excludes>')
    body = '\n' + ''.join(' ' * 40 + '<exclude>%s</exclude>\n' % x for x in sorted(excluded)) + ' ' * 36
    open('pom.xml', 'w').write(pom[:start] + body + pom[end:])

excluded = set()
while True:
    write(excluded)
    run = subprocess.run(['mvn', '-B', '-q', '-o', 'compile'], capture_output=True, text=True)
    out = run.stdout + run.stderr
    failing = set(re.findall(r'target/app-src/(\S+?\.kt):\d+:\d+: error', out)) \
        | set(re.findall(r'\[ERROR\] \S*target/app-src/(\S+?\.java)', out))
    print(len(excluded), 'excluded; compile', 'passed' if run.returncode == 0 else 'failed', flush=True)
    if run.returncode == 0 or not failing - excluded:
        break
    excluded |= failing
