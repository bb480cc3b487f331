// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVGeoPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns typed messages into their JSON content and back, through their {@link AVIMMessageField}
 * fields, and makes the fresh message objects that deliveries and queries hand out.
 */
final class MessageCodec {
    static final String TYPE_KEY = "_lctype";
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private MessageCodec() {
    }

    /** The type number declared on the class or its nearest annotated superclass, else 0. */
    static int declaredType(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            AVIMMessageType annotation = c.getAnnotation(AVIMMessageType.class);
            if (annotation != null) {
                return annotation.type();
            }
        }
        return 0;
    }

    static String encode(AVIMTypedMessage message) {
        List<Field> fields = fields(message.getClass());
        if (fields.isEmpty() && message.rawContent() != null) {
            return message.rawContent();
        }
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE_KEY, message.getMessageType());
            for (Field field : fields) {
                Object value = field.get(message);
                if (value != null) {
                    json.put(field.getAnnotation(AVIMMessageField.class).name(), toJson(value));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException("cannot encode " + message.getClass().getName(), e);
        }
        return json.toString();
    }

    static void fill(AVIMTypedMessage message, String content) {
        message.setRawContent(content);
        JSONObject json;
        try {
            json = content == null ? null : new JSONObject(content);
        } catch (JSONException e) {
            json = null;
        }
        if (json == null) {
            return;
        }
        if (json.has(TYPE_KEY)) {
            message.setMessageType(json.optInt(TYPE_KEY, message.getMessageType()));
        }
        for (Field field : fields(message.getClass())) {
            String key = field.getAnnotation(AVIMMessageField.class).name();
            if (!json.has(key)) {
                continue;
            }
            Object value = fromJson(json.opt(key), field.getType());
            if (value == null && field.getType().isPrimitive()) {
                continue;
            }
            try {
                field.set(message, value);
            } catch (IllegalAccessException | IllegalArgumentException ignored) {
                // a value of another shape than the field: left unset
            }
        }
    }

    /** A fresh copy of a stored message as the given client sees it. */
    static AVIMMessage decode(InProcessCloud.Msg stored, String clientId) {
        AVIMMessage message = instantiate(stored);
        message.setContent(stored.content);
        message.setMessageId(stored.id);
        message.setConversationId(stored.conversationId);
        message.setFrom(stored.from);
        message.setTimestamp(stored.timestamp);
        message.setMessageStatus(AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent);
        message.setMessageIOType(stored.from != null && stored.from.equals(clientId)
                ? AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut
                : AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeIn);
        return message;
    }

    private static AVIMMessage instantiate(InProcessCloud.Msg stored) {
        AVIMMessage message = newInstance(stored.type);
        if (message == null && AVIMTypedMessage.class.isAssignableFrom(stored.type)) {
            int type = 0;
            try {
                type = new JSONObject(stored.content).optInt(TYPE_KEY);
            } catch (JSONException | NullPointerException ignored) {
                // not JSON: stays type 0
            }
            message = newInstance(AVIMMessageManager.registeredType(type));
            if (message == null) {
                message = new AVIMTypedMessage();
            }
        }
        return message != null ? message : new AVIMMessage();
    }

    private static AVIMMessage newInstance(Class<? extends AVIMMessage> type) {
        if (type == null || Modifier.isAbstract(type.getModifiers())) {
            return null;
        }
        try {
            Constructor<? extends AVIMMessage> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Field> fields(Class<?> cls) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(cls);
            if (fields == null) {
                fields = new ArrayList<>();
                Set<String> names = new HashSet<>();
                for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        AVIMMessageField annotation = field.getAnnotation(AVIMMessageField.class);
                        if (annotation != null && !Modifier.isStatic(field.getModifiers())
                                && names.add(annotation.name())) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                FIELDS.put(cls, fields);
            }
            return fields;
        }
    }

    private static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return json;
        }
        if (value instanceof Collection || value instanceof Object[]) {
            JSONArray json = new JSONArray();
            Collection<?> items = value instanceof Collection
                    ? (Collection<?>) value : java.util.Arrays.asList((Object[]) value);
            for (Object item : items) {
                json.put(toJson(item));
            }
            return json;
        }
        if (value instanceof AVGeoPoint) {
            JSONObject json = new JSONObject();
            json.put("latitude", ((AVGeoPoint) value).getLatitude());
            json.put("longitude", ((AVGeoPoint) value).getLongitude());
            return json;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        return value.toString();
    }

    private static Object fromJson(Object json, Class<?> type) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        Number number = json instanceof Number ? (Number) json : null;
        if (type == String.class) {
            return json.toString();
        } else if (type == int.class || type == Integer.class) {
            return number == null ? null : number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number == null ? null : number.longValue();
        } else if (type == double.class || type == Double.class) {
            return number == null ? null : number.doubleValue();
        } else if (type == float.class || type == Float.class) {
            return number == null ? null : number.floatValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return json instanceof Boolean ? json : null;
        } else if (type == AVGeoPoint.class) {
            if (!(json instanceof JSONObject)) {
                return null;
            }
            JSONObject point = (JSONObject) json;
            return new AVGeoPoint(point.optDouble("latitude"), point.optDouble("longitude"));
        } else if (type.isAssignableFrom(HashMap.class) && json instanceof JSONObject
                || type.isAssignableFrom(ArrayList.class) && json instanceof JSONArray
                || type == Object.class) {
            return toJava(json);
        }
        return type.isInstance(json) ? json : null;
    }

    /** JSONObject to HashMap and JSONArray to ArrayList, recursively; JSON null to null. */
    static Object toJava(Object json) {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
