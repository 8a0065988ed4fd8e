package com.zendador.cloud.platform.strategy.core.business.security;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson reads an AccessList field as an AccessArrayList of its item type, and writes it as a plain
 * JSON array.
 */
public class AccessArrayTypeAdapter<T> extends TypeAdapter<AccessList<T>> {

    public static final TypeAdapterFactory FACTORY = new Factory();

    /** The factory, also named by AccessList's @JsonAdapter. */
    public static final class Factory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <X> TypeAdapter<X> create(Gson gson, TypeToken<X> typeToken) {
            if (!AccessList.class.isAssignableFrom(typeToken.getRawType())) {
                return null;
            }
            Type type = typeToken.getType();
            Type item = type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            TypeAdapter<List> listAdapter = (TypeAdapter<List>) gson.getAdapter(
                    TypeToken.getParameterized(List.class, item));
            return (TypeAdapter<X>) new AccessArrayTypeAdapter(listAdapter);
        }
    }

    private final TypeAdapter<List<T>> listAdapter;

    public AccessArrayTypeAdapter(TypeAdapter<List<T>> listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public void write(JsonWriter out, AccessList<T> value) throws IOException {
        listAdapter.write(out, value);
    }

    @Override
    public AccessList<T> read(JsonReader in) throws IOException {
        List<T> list = listAdapter.read(in);
        return list == null ? null : new AccessArrayList<>(list);
    }
}
