// Stand-in for AzureLib (Config, marks a config class and names its file): plain working replacement, not the real code.
package travelers.azurelib.common.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Config {
    /** The config id; the file is config/&lt;id&gt;.&lt;format extension&gt;. */
    String id();
}
