/*
 * Each file of the input jar is copied into a new jar under the same name, and class files go
 * through strip on the way. strip feeds the class bytes through an ASM reader into a writer. Its
 * visitor returns null for the two dropped descriptors on method annotations, parameter
 * annotations, method type annotations and field annotations, so ASM writes none of those. Every
 * other event passes through unchanged.
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.TypePath;

/**
 * Copies android-all for Kotlin's class path without the platform's internal nullability annotations
 * (android.annotation.Nullable/NonNull), which the SDK the app was written for does not carry: Kotlin
 * then sees platform types there, as it does when building against the SDK.
 * Arguments: the android-all jar, the jar to write.
 */
public class PlatformTypes {
    /**
     * Descriptors are in JVM form and compared exactly, so "Landroidx/annotation/Nullable;" does
     * not match and is kept.
     */
    private static boolean dropped(String descriptor) {
        return descriptor.equals("Landroid/annotation/Nullable;") || descriptor.equals("Landroid/annotation/NonNull;");
    }

    public static void main(String[] args) throws Exception {
        // Closing the ZipOutputStream writes the jar's central directory, so the output is
        // complete only once this block exits.
        try (ZipFile in = new ZipFile(args[0]);
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(Paths.get(args[1])))) {
            for (Enumeration<? extends ZipEntry> entries = in.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped, but file names keep their full paths.
                if (entry.isDirectory()) continue;
                byte[] bytes;
                try (InputStream stream = in.getInputStream(entry)) {
                    bytes = stream.readAllBytes();
                }
                // Only names ending in ".class" are rewritten; resources are copied byte for byte.
                if (entry.getName().endsWith(".class")) bytes = strip(bytes);
                // A fresh entry with only the name is written, so the source entry's time, comment
                // and extra data are not carried over.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }

    private static byte[] strip(byte[] bytes) {
        // Flag 0 computes no frames or max sizes; the values read are kept, which holds because no
        // code body changes.
        ClassWriter writer = new ClassWriter(0);
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, descriptor, signature, exceptions)) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                        // A null visitor makes ASM skip the annotation, whether it is visible or
                        // invisible at runtime.
                        return dropped(annotation) ? null : super.visitAnnotation(annotation, visible);
                    }

                    @Override
                    public AnnotationVisitor visitParameterAnnotation(int parameter, String annotation, boolean visible) {
                        return dropped(annotation) ? null : super.visitParameterAnnotation(parameter, annotation, visible);
                    }

                    @Override
                    public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String annotation, boolean visible) {
                        // This covers type-use annotations on the method's signature and code,
                        // whatever the typeRef and typePath.
                        return dropped(annotation) ? null : super.visitTypeAnnotation(typeRef, typePath, annotation, visible);
                    }
                };
            }

            @Override
            public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                // Only declaration annotations on fields are filtered here.
                return new FieldVisitor(Opcodes.ASM9, super.visitField(access, name, descriptor, signature, value)) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                        return dropped(annotation) ? null : super.visitAnnotation(annotation, visible);
                    }
                };
            }
        }, 0);
        return writer.toByteArray();
    }
}
