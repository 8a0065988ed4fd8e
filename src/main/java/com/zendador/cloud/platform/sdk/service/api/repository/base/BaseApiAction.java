/*
 * Base for request classes that reach a server through an ApiService. Each subclass carries a
 * RequestAction annotation, read once in the constructor; its value is the path prefix. Subclass
 * methods call getActionPath or getActionPathByParams, which find the calling method on the call
 * stack, take a path suffix from its RequestMethod value or its name, fill {...} placeholders and
 * join prefix and suffix with single slashes. The build, buildList and buildCustom methods map the
 * Observable from a RequestBuilder through a result function typed by a Class, Type or
 * CallClazzProxy. Static helpers wrap JSON, strings and files as OkHttp bodies, sharing one lazily
 * created Gson.
 */
package com.zendador.cloud.platform.sdk.service.api.repository.base;

import android.os.Looper;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.core.bridge.GsonConvertFactory;
import com.zendador.cloud.platform.sdk.core.bridge.TypeFactory;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestAction;
import com.zendador.cloud.platform.sdk.service.api.annotations.RequestMethod;
import com.zendador.cloud.platform.sdk.service.api.callback.CallClazzProxy;
import com.zendador.cloud.platform.sdk.service.api.func.CustomResultFunc;
import com.zendador.cloud.platform.sdk.service.api.func.ResponseResultFunc;
import com.zendador.cloud.platform.sdk.service.api.repository.ApiService;
import com.zendador.cloud.platform.sdk.service.api.repository.RequestBuilder;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**********************************************************
 * @文件名称：BaseApiAction.java
 * @文件描述：基类ApiProvider类
 **********************************************************/
public abstract class BaseApiAction {

   /**
    * Shared by all subclasses and filled on the first call to gson().
    */
   private static volatile Gson gson;

   /**
    * Set once during construction; its value is the path prefix that getActionPath puts before
    * every method segment.
    */
   private RequestAction action;

   protected final String baseUrl;
   protected final ApiService service;

   /**
    * The annotation lookup runs here, so a subclass whose lookup finds no RequestAction fails when
    * constructed rather than on its first request.
    */
   public BaseApiAction(String baseUrl, ApiService service) {
      this.baseUrl = baseUrl;
      this.service = service;
      initRequestAction();
   }

   //region Base Static Method
   protected static <T> T checkNotNull(T value, String msg) {
      // A null value throws NullPointerException carrying msg; otherwise the same value is
      // returned.
      return Objects.requireNonNull(value, msg);
   }

   protected static boolean checkMain() {
      // True only on the Android main looper's thread.
      return Thread.currentThread() == Looper.getMainLooper().getThread();
   }
   //endregion

   //region helper method

   protected static RequestBody createJson(Object object) {
      // Serializes with the shared Gson, then sends the text as a JSON body below.
      return createJson(gson().toJson(object));
   }

   protected static RequestBody createJson(String json) {
      checkNotNull(json, "json not null!");
      return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
   }

   protected static RequestBody createFile(String name) {
      checkNotNull(name, "name not null!");
      // The string itself is the body content, not a path to read; only the File overload sends a
      // file's bytes.
      return RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), name);
   }

   protected static RequestBody createFile(File file) {
      checkNotNull(file, "file not null!");
      return RequestBody.create(MediaType.parse("multipart/form-data; charset=utf-8"), file);
   }

   protected static RequestBody createImage(File file) {
      checkNotNull(file, "file not null!");
      // The same as createFile(File), but labelled image/jpg whatever the file holds.
      return RequestBody.create(MediaType.parse("image/jpg; charset=utf-8"), file);
   }

   protected static Gson gson() {
      if(gson == null) {
         gson = GsonConvertFactory
                 .getInstance()
                 .gson();
      }

      return gson;
   }
   //endregion

   //region request action method

   private void initRequestAction(){
      RequestAction action = gainRequestAction();
      if (action == null) {
         throw new RuntimeException("The ApiProvider must's use the annotation by RequestAction!");
      }
      this.action = action;
   }

   private RequestAction gainRequestAction() {
      return gainRequestAction(getClass());
   }

   /**
    * Checks the class itself first, then the interfaces it directly implements, in declaration
    * order. A class that implements interfaces, none of them annotated, throws at once without
    * trying its superclass. Only a class with no interfaces recurses to its superclass, and the
    * chain ends with an exception once the superclass is null.
    */
   private RequestAction gainRequestAction(Class<?> clazz) {
      RequestAction requestAction = clazz.getAnnotation(RequestAction.class);
      if (requestAction != null) {
         return requestAction;
      }

      Class<?>[] clazzesOfInterface = clazz.getInterfaces();
      if (clazzesOfInterface != null && clazzesOfInterface.length > 0) {
         for(Class<?> interfaceClass : clazzesOfInterface){
            requestAction = interfaceClass.getAnnotation(RequestAction.class);
            if(requestAction != null){
               return requestAction;
            }
         }

         throw new NullPointerException(String.format("The class[%s] must's use the annotation by RequestAction!", clazz.getName()));
      } else {
         Class<?> superClass = clazz.getSuperclass();
         if(superClass == null){
            throw new NullPointerException(String.format("The class[%s] must's use the annotation by RequestAction!", clazz.getName()));
         }
         return gainRequestAction(superClass);
      }
   }

   /**
    * Returns the path suffix for the subclass method that is calling getActionPath; this works
    * only while that call sits at stack depth 2.
    */
   protected String gainRequestMethod(){

      // Frame 0 is this method and frame 1 is getActionPath or getActionPathByParams. Frame 2 is
      // the subclass method that called them, or a lambda in it (lambda$name$N), which stands
      // for that method.
      StackTraceElement[] callers = new Throwable().getStackTrace();
      try {

         // Looks up by name among the methods the action's classes declare, whatever their
         // parameters or access.
         String name = callers[2].getMethodName().replaceFirst("^lambda\\$(.+)\\$\\d+$", "$1");
         Method method = null;
         // Walks from the runtime class up through its superclasses and keeps the first
         // non-synthetic method with that name, so same-named overloads are not told apart.
         for (Class<?> clazz = getClass(); method == null && clazz != null; clazz = clazz.getSuperclass()) {
            for (Method declared : clazz.getDeclaredMethods()) {
               if (method == null && !declared.isSynthetic() && declared.getName().equals(name)) method = declared;
            }
         }
         // Reached when the caller is declared outside this class chain; it surfaces as
         // IllegalStateException.
         if (method == null) throw new NoSuchMethodException(name);
         RequestMethod requestMethod = method.getAnnotation(RequestMethod.class);
         // Without the annotation, a matching interface method's RequestMethod is tried first, and
         // the method name is the last resort.
         if (requestMethod == null) {
            String methodName = gainRequestMethodName(getClass(), method);
            if (!Check.isEmpty(methodName)) {
               return methodName;
            }
         }

         // An annotation whose value is empty falls back to the method name and skips the
         // interface search.
         if (requestMethod != null && !Check.isEmpty(requestMethod.value())) {
            return requestMethod.value();
         } else {
            return method.getName();
         }
      } catch (NoSuchMethodException e) {
         throw new IllegalStateException("No request method for " + getClass().getName(), e);
      }

   }

   /**
    * Compares name and exact parameter types against the public methods of each interface the
    * class directly implements, including the ones those interfaces inherit through getMethods.
    * The first match that carries RequestMethod returns its value, even an empty one. If no
    * interface matches, the same search repeats on the superclass, and null comes back once the
    * chain ends.
    */
   protected String gainRequestMethodName(Class<?> clazz, Method method) {


      Class<?>[] interfaces = clazz.getInterfaces();
      if (interfaces != null && interfaces.length > 0) {
         for (int i = 0, len = interfaces.length; i < len; i++) {
            Class<?> interfaceClass = interfaces[i];
            Method[] methods = interfaceClass.getMethods();
            for (int j = 0, mLen = methods.length; j < mLen; j++) {
               Method inMethod = methods[j];
               if (inMethod.getName().equals(method.getName())
                       && Arrays.equals(inMethod.getParameterTypes(), method.getParameterTypes())) {
                  RequestMethod requestMethod = inMethod.getAnnotation(RequestMethod.class);
                  if (requestMethod != null) {
                     return requestMethod.value();
                  }
               }
            }
         }

         Class<?> superClass = clazz.getSuperclass();
         if (superClass != null) {
            return gainRequestMethodName(superClass, method);
         }

      } else {
         Class<?> superClass = clazz.getSuperclass();
         if (superClass != null) {
            return gainRequestMethodName(superClass, method);
         }
      }


      return null;
   }

   public final String getBaseUrl(){
      return baseUrl;
   }

   public final ApiService getApiService() {
      return service;
   }

   /**
    * Must be called directly from the subclass method, or a lambda in it, that names the request.
    * Going through another helper method would put that helper's name at the inspected stack
    * depth.
    */
   protected final String getActionPath(){
      return getActionPath(gainRequestMethod());
   }

   /**
    * Same stack-depth rule as getActionPath(); params fill the suffix's placeholders in order.
    */
   protected final String getActionPathByParams(String...params){
      return getActionPath(gainRequestMethod(), params);
   }

   /**
    * Both parts are split on '/' and empty segments are dropped, so extra or doubled slashes
    * vanish and the result never starts or ends with one. For example, action "/api/user/" with
    * method "info/{id}" and param "7" gives "api/user/info/7". When both parts are empty the
    * result is "".
    */
   protected final String getActionPath(String method, String... params) {
      method = canonicalizeForPath(method, params);

      StringBuilder builder = new StringBuilder();

      String[] paths = action.value().split("/");
      String[] methods = method.split("/");

      List<String> temp = new ArrayList<>();

      for(String item : paths){
         if(!"".equals(item)){
            temp.add(item);
         }
      }

      for(String item : methods){
         if(!"".equals(item)){
            temp.add(item);
         }
      }

      for (int i = 0, len = temp.size(); i < len; i ++){
         builder.append(temp.get(i));

         if(i < len - 1){
            builder.append("/");
         }
      }

      return builder.toString();
   }

   /**
    * Each param fills the first remaining {...} placeholder, in order. Extra params are ignored
    * and unfilled placeholders are removed, so "a/{x}/{y}" with "1" becomes "a/1/". Params are
    * inserted literally, so '$' and '\' inside them carry no special meaning.
    */
   private static String canonicalizeForPath(String method, String... params) {

      if(params != null && params.length > 0) {
         for(String item : params){
            // [^}]* lets a placeholder hold any name, and an empty {} also counts.
            method = method.replaceFirst("\\{[^}]*\\}", Matcher.quoteReplacement(item));
         }
      }

      return method.replaceAll("\\{[^}]*\\}", "");
   }

   /***
    * 不想要实现泛型的内容，请继承{@link CallClazzProxy<ResponseResult<T>>}
    * 当传递泛型参数，请用以下方法
    * build(request, new CallClazzProxy<ResponseResult<List<EventInfo>>, List<EventInfo>>(new TypeToken<List<EventInfo>>(){}){});
    * 或build(request, TypeFactory.$List(EventInfo.class));
    */
   protected final <T> Observable<ResponseResult<T>> build(RequestBuilder builder, Class<T> classz) {
      // The class is wrapped in a proxy whose getType() later gives the type that
      // ResponseResultFunc decodes into.
      return build(builder, new CallClazzProxy<ResponseResult<T>, T>(classz) {});
   }

   /***
    * 不想要实现泛型的内容，请继承{@link CallClazzProxy<ResponseResult<T>>}
    * 当传递泛型参数，请用以下方法
    * build(request, new CallClazzProxy<ResponseResult<List<EventInfo>>, List<EventInfo>>(new TypeToken<List<EventInfo>>(){}){});
    * 或build(request, TypeFactory.$List(EventInfo.class));
    */
   protected final <T> Observable<ResponseResult<T>> build(RequestBuilder builder, Type type) {
      return build(builder, new CallClazzProxy<ResponseResult<T>, T>(type) {});
   }

   /***
    * 不想要实现泛型的内容，请继承{@link CallClazzProxy<ResponseResult<T>>}
    * 当传递泛型参数，请用以下方法
    * build(request, new CallClazzProxy<ResponseResult<List<EventInfo>>, List<EventInfo>>(new TypeToken<List<EventInfo>>(){}){});
    * 或build(request, TypeFactory.$List(EventInfo.class));
    */
   protected final <T> Observable<ResponseResult<T>> build(RequestBuilder builder, CallClazzProxy<? extends ResponseResult<T>, T> proxy) {
      // Each item from the RequestBuilder's Observable is mapped through ResponseResultFunc, built
      // with the proxy's type. The Class and Type overloads of build, and buildList(Type), all end
      // up here.
      return builder.build()
              .map(new ResponseResultFunc<T>(proxy.getType()));
   }

   /***
    * buildList(request,TypeFactory.$List(EventInfo.class));
    * @param builder 调用实例
    * @param entityType 列表分类的类型
    * @param <T> 泛型
    * @return 泛型集合
    */
   protected final <T> Observable<ResponseResult<List<T>>> buildList(RequestBuilder builder, Class<T> entityType) {
      return buildList(builder, TypeFactory.$List(entityType));
   }

   /***
    * 返回列表
    * @param builder 调用实例
    * @param type 列表分类的类型
    * @param <T> 泛型
    * @return 泛型集合
    */
   protected final <T> Observable<ResponseResult<List<T>>> buildList(RequestBuilder builder, Type type) {
      return build(builder, new CallClazzProxy<ResponseResult<List<T>>, List<T>>(type) {});
   }

   /***
    * 返回列表
    * @param builder 调用实例
    * @param proxy 列表的类型代理{@link CallClazzProxy<ResponseResult<List<T>>, List<T>>}
    * @param <T> 泛型
    * @return 泛型集合
    */
   protected final <T> Observable<ResponseResult<List<T>>> buildList(RequestBuilder builder, CallClazzProxy<? extends ResponseResult<List<T>>, List<T>> proxy) {
      // Works like build with a proxy, but keeps the list element type in the signature.
      return builder.build()
              .map(new ResponseResultFunc<List<T>>(proxy.getType()));
   }
   /***
    * 自定义返回内容，该内容不进行ResponseResult结果的实例化
    */
   protected final <T> Observable<T> buildCustom(RequestBuilder builder, Class<T> entityType) {
      // Passes what TypeFactory.$Type returns for the class on to the Type overload, so both
      // overloads decode the same way.
      return buildCustom(builder, TypeFactory.$Type(entityType));
   }

   /***
    * 自定义返回内容的Type，该内容不进行ResponseResult结果的实例化
    */
   protected final <T> Observable<T> buildCustom(RequestBuilder builder, Type type) {
      // CustomResultFunc is used here instead of ResponseResultFunc, so no ResponseResult wrapper
      // is built around the result.
      return builder.build()
              .map(new CustomResultFunc<T>(type));
   }
   //endregion

}
