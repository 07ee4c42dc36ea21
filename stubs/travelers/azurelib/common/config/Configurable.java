// Stand-in for AzureLib (Configurable, marks a config field, with its value range): plain working replacement, not the real code.
package travelers.azurelib.common.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Configurable {

    /** Keeps a decimal field within [min, max]; values read outside are clamped. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface DecimalRange {
        double min() default -Double.MAX_VALUE;

        double max() default Double.MAX_VALUE;
    }
}
