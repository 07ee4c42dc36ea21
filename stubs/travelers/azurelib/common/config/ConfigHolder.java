// Stand-in for AzureLib (ConfigHolder, a registered config and its file): plain working replacement, not the real code.
package travelers.azurelib.common.config;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import travelers.azurelib.common.config.format.IConfigFormatHandler;

/**
 * Builds the config instance with its defaults, reads the file (config/&lt;id&gt;.&lt;ext&gt; in the
 * run folder) into its @Configurable fields, clamps decimals to their DecimalRange, and writes the
 * resulting values back, so a missing file is created with the defaults.
 */
public class ConfigHolder<T> {
    private final T configInstance;
    private final Path file;
    private final IConfigFormatHandler format;

    public ConfigHolder(Class<T> type, IConfigFormatHandler format) {
        Config config = type.getAnnotation(Config.class);
        if (config == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Config annotation");
        }
        try {
            this.configInstance = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
        this.format = format;
        this.file = Path.of("config", config.id() + "." + format.fileExtension());
        load();
    }

    public T getConfigInstance() {
        return configInstance;
    }

    /**
     * Reads the file (when present) into the fields, then writes the fields back.
     */
    public void load() {
        try {
            if (Files.exists(file)) {
                Map<String, Object> values = format.read(Files.readString(file));
                for (Field field : configurableFields()) {
                    if (values.containsKey(field.getName())) {
                        setField(field, values.get(field.getName()));
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (Field field : configurableFields()) {
                out.put(field.getName(), field.get(configInstance));
            }
            Files.createDirectories(file.getParent());
            Files.writeString(file, format.write(out));
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot load config " + file, e);
        }
    }

    private Iterable<Field> configurableFields() {
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Field field : configInstance.getClass().getFields()) {
            if (field.isAnnotationPresent(Configurable.class) && !Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Only boolean, double, float, int and String fields are filled and only decimals are clamped,
     * whereas AzureLib's config also handles further field types such as arrays and enums.
     */
    private void setField(Field field, Object value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == boolean.class && value instanceof Boolean b) {
            field.setBoolean(configInstance, b);
        } else if ((type == double.class || type == float.class) && value instanceof Number n) {
            double d = n.doubleValue();
            Configurable.DecimalRange range = field.getAnnotation(Configurable.DecimalRange.class);
            if (range != null) {
                d = Math.max(range.min(), Math.min(range.max(), d));
            }
            if (type == double.class) field.setDouble(configInstance, d);
            else field.setFloat(configInstance, (float) d);
        } else if (type == int.class && value instanceof Number n) {
            field.setInt(configInstance, n.intValue());
        } else if (type == String.class && value instanceof String s) {
            field.set(configInstance, s);
        }
    }
}
