/*
 * Runtime retention is what lets EventBus.deliver find this annotation by reflection, and the
 * target allows it on methods only.
 */
package eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method that receives each posted event of its argument's type. A
 * sticky one also receives, when it registers, the latest event posted before.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * POSTING is the only ThreadMode value, so it is also the only choice.
     */
    ThreadMode threadMode() default ThreadMode.POSTING;

    boolean sticky() default false;
}
