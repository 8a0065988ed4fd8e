/*
 * Serializes, copies, clears and overwrites DataModel instances. One lazily built Gson skips
 * final, transient and static fields and the bookkeeping names in isSkipField. When serializing it
 * also skips fields marked GsonIgnore, and it registers AccessArrayTypeAdapter's factory.
 * clearModel and putModel use reflection over the whole class hierarchy with the same skip rules
 * plus ClearIgnore. copyModel instead makes a copy by a JSON round trip through that Gson.
 */
package com.zendador.cloud.platform.strategy.core.tools;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.zendador.cloud.platform.sdk.core.bridge.TypeFactory;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonInclude;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayTypeAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ObservableModelAssistant {

	private ObservableModelAssistant() {
	}

	/**
	 * volatile makes the double-checked build in gson() hand other threads a fully built instance.
	 */
	private static volatile Gson gson;
	protected static Gson gson(){
		if(gson == null){
			synchronized (ObservableModelAssistant.class) {
				if (gson == null) {
					gson = buildGson();
				}
			}
		}
		return gson;
	}

	private static boolean isSkipField(String name) {
		switch (name){
			// These names are skipped both by the Gson serializer and by the reflective clear and
			// put, in every class of the hierarchy.
			case  "obs": case "changed": case "observers": case "serialVersionUID":
				return true;
		}
		return false;
	}

	private static Gson buildGson(){
		return new GsonBuilder()
				.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
				.addSerializationExclusionStrategy(new ExclusionStrategy() {
					@Override
					public boolean shouldSkipField(FieldAttributes fieldAttributes) {
						String fieldName = fieldAttributes.getName();
						if(isSkipField(fieldName)){
							return true;
						}
						if(fieldAttributes.getAnnotation( GsonIgnore.class ) != null ){
							return true;
						}
						if(fieldAttributes.getAnnotation( GsonInclude.class ) != null ){

						}
						return false;
					}

					@Override
					public boolean shouldSkipClass(Class<?> aClass) {
						return false;
					}
				})
				.registerTypeAdapterFactory(AccessArrayTypeAdapter.FACTORY)
				.create();
	}

	public static <Model extends DataModel> String toJson(Model model){
		return gson().toJson(model);
	}

	public static <Model extends DataModel> Model fromJson(String jsonStr, Class<Model> klass) throws JsonSyntaxException {
		return gson().fromJson(jsonStr , klass);
	}

	public static <Model extends DataModel> Model fromJson(String jsonStr, Type type) throws JsonSyntaxException {
		return gson().fromJson(jsonStr , type);
	}

	/**
	 * 清空操作
	 */
	public static <Model extends DataModel> Model clearModel(Model model) {

		if( model == null){
			return model;
		}

		Class<?> modelClass = model.getClass();//获取当前Class
		List<Field> declaredFields = new ArrayList<>();
		// Walks from the runtime class up through Object, so inherited private fields are included
		// too.
		for( ; modelClass != null ; modelClass = modelClass.getSuperclass()) {
			declaredFields.addAll( Arrays.asList( modelClass.getDeclaredFields() ) );
		}

		for (Field field : declaredFields) {
			if (Modifier.isStatic(field.getModifiers())
					|| Modifier.isTransient(field.getModifiers())
					|| Modifier.isFinal(field.getModifiers())
					|| isSkipField( field.getName() )
					|| field.getAnnotation( ClearIgnore.class ) != null
				) {
				continue;
			}

			field.setAccessible(true);
			try {
				// Fields that are already null are left alone. A primitive field boxes to non-null
				// here and then rejects null in set, so the exception is printed and the field
				// keeps its value.
				if(field.get(model) == null){
					continue;
				}
				field.set(model, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return model;
	}

	public static <Model extends DataModel> Model putModel(Model model,Model assignModel) {

		if( model == null){
			return model;
		}

		// A null source clears the target instead of copying.
		if( assignModel == null){
			return clearModel(model);
		}

		Class<?> modelClass = model.getClass();//获取当前Class
		List<Field> declaredFields = new ArrayList<>();
		for( ; modelClass != null ; modelClass = modelClass.getSuperclass()) {
			declaredFields.addAll( Arrays.asList( modelClass.getDeclaredFields() ) );
		}

		for (Field field : declaredFields) {
			if (Modifier.isStatic(field.getModifiers())
					|| Modifier.isTransient(field.getModifiers())
					|| Modifier.isFinal(field.getModifiers())
					|| isSkipField( field.getName() )
					|| field.getAnnotation( ClearIgnore.class ) != null
					|| !field.getDeclaringClass().isInstance( assignModel )
					) {
				continue;
			}

			field.setAccessible(true);
			try {
				// The copy is shallow: both models share the same referenced objects. Fields that
				// assignModel lacks are skipped above and keep their current values.
				field.set(model, field.get( assignModel ));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		return model;
	}

	public static <Model extends DataModel> Model copyModel(Model model){
		String json = toJson(model);
		// The round trip creates new nested objects, unlike putModel's shared references, but
		// fields the serializer skips are not carried into the copy.
		return fromJson(json, TypeFactory.$Type( model.getClass() ) );
	}

}
