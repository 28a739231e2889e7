package dssl.client.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a bus's producer (see events.Subscription) that gives the current state: an
 * object registering on the {@link OttoBus} gets its non-null result on the main looper, as a post with
 * the tag that the producer's own posts of that state carry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Produce {

    Subscribe.Tags tagged() default Subscribe.Tags.Any;
}
