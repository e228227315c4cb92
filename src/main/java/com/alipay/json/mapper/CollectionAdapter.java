/*
 * Converts between Java collections and the JSON array type a. Serialization copies any Iterable
 * into a new ArrayList, normalizing each element through JsonWriter.normalize. Deserialization
 * accepts only an a, builds an empty collection matching the declared type through
 * createCollection, then converts each element with JsonMapper.fromJson against the first type
 * argument.
 */
package com.alipay.json.mapper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.a;

import com.alipay.json.util.TypeUtil;

public final class CollectionAdapter implements Deserializer, Serializer {

    @SuppressWarnings({ "unchecked" })
    private static Collection<Object> createCollection(Class<?> collectionType, Type type) {
        Collection<Object> collection;
        // The checks go from narrow to broad: a declared interface such as Set receives the first
        // concrete type assignable to it, e.g. Set leads to HashSet. A plain Collection keeps the
        // array's order and duplicates in an ArrayList.
        if (collectionType == AbstractCollection.class || collectionType == Collection.class) {
            collection = new ArrayList<Object>();
        } else if (collectionType.isAssignableFrom(HashSet.class)) {
            collection = new HashSet<Object>();
        } else if (collectionType.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet<Object>();
        } else if (collectionType.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet<Object>();
        } else if (collectionType.isAssignableFrom(ArrayList.class)) {
            // A declared List reaches this branch, because List cannot hold a HashSet,
            // LinkedHashSet or TreeSet but can hold an ArrayList.
            collection = new ArrayList<Object>();
        } else if (collectionType.isAssignableFrom(EnumSet.class)) {
            Class<?> elementType = Object.class;
            if (type instanceof ParameterizedType) {
                // Without type arguments the element type stays Object, and EnumSet.noneOf then
                // fails.
                elementType = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            collection = (Collection<Object>) EnumSet.noneOf((Class) elementType);
        } else {
            // Reached by concrete classes matched by none of the checks above, such as LinkedList,
            // which need a public no-argument constructor. An unmatched interface such as Queue
            // cannot be instantiated and ends in the IllegalArgumentException.
            try {
                collection = (Collection<Object>) collectionType.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class "
                                                   + collectionType.getName());
            }
        }
        return collection;
    }

    @Override
    public final Object serialize(Object value) {
        List<Object> collection = new ArrayList<Object>();
        // The cast accepts any Iterable, and elements keep their iteration order in the returned
        // list.
        for (Object v : (Iterable<Object>) value) {
            collection.add(JsonWriter.normalize(v));
        }
        return collection;
    }

    @Override
    public final Object deserialize(Object value, Type type) {
        Collection<Object> result = null;
        // The value must be non-null, because getClass is called on it, and any value other than
        // an a yields null.
        if (!value.getClass().equals(a.class)) {
            result = null;
        } else {
            Class<?> collectionClass = TypeUtil.getRawClass(type);
            a jsonArray = (a) value;
            // The collection is created before the parameterized check, so a raw type still throws
            // even after creation.
            result = createCollection(collectionClass, type);
            if (!(type instanceof ParameterizedType)) {
                throw new IllegalArgumentException(
                    "Does not support the implement for generics.");
            } else {
                Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
                int size = jsonArray.a();
                // Elements are added in index order, so a List or LinkedHashSet keeps the array
                // order. In a HashSet the order is lost and duplicate elements collapse to one.
                for (int i = 0; i < size; i++) {
                    Object item = jsonArray.a(i);
                    result.add(JsonMapper.fromJson(item, itemType));
                }
            }
        }
        return result;
    }

    @Override
    public final boolean supports(Class<?> clazz) {
        // Accepts every Collection subtype, e.g. both List and Set.
        return Collection.class.isAssignableFrom(clazz);
    }

}
