package dssl.client.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that receives the events of an {@link OttoBus}: its single parameter names the
 * event type. A tagged method receives only posts sent with its tag; an untagged one (Any)
 * receives every post of its type.
 * <p>
 * One tag, not an array: Kotlin callers write {@code tagged = Subscribe.Tags.Finish}, which Kotlin
 * refuses for an array parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    Tags tagged() default Tags.Any;

    enum Tags {
        Any,
        Create,
        Update,
        Complete,
        Finish,
    }
}
