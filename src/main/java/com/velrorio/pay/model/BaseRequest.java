package com.velrorio.pay.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A payment request: its public String fields are the request parameters.
 */
public abstract class BaseRequest {
    /**
     * Each public String field by its name; an unset field is sent empty.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (Field field : getClass().getFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                try {
                    Object value = field.get(this);
                    map.put(field.getName(), value == null ? "" : (String) value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
