// Stand-in for EasyHttp (not served): a form POST of an Api object's fields plus the global parameters. The
// JSON answer is parsed with Gson into the listener's type argument; an answer whose "code" is not 1 fails with
// its "message", as does an HTTP error or a failed connection.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public final class PostRequest {

    private static final Gson GSON = new Gson();

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;
    private long mDelay;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    public PostRequest delay(long millis) {
        mDelay = millis;
        return this;
    }

    public <T> void request(OnHttpListener<T> listener) {
        // The body is always a form in this stub, while EasyHttp can also send the fields as JSON
        // when the JSON body type is chosen.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : EasyConfig.getInstance().getParams().entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()) || field.isSynthetic()) continue;
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(mApi);
                } catch (IllegalAccessException e) {
                    continue;
                }
                if (value == null) continue;
                HttpRename rename = field.getAnnotation(HttpRename.class);
                body.add(rename != null ? rename.value() : field.getName(), String.valueOf(value));
            }
        }
        Request request = new Request.Builder().url(EasyConfig.getInstance().getServer() + mApi.getApi()).post(body.build()).build();
        Call call = EasyConfig.getInstance().getClient().newCall(request);
        Type type = responseType(listener);
        EasyHttp.post(() -> {
            if (EasyHttp.isAlive(mOwner)) listener.onStart(call);
        });
        EasyHttp.execute(() -> {
            Object result = null;
            Exception error = null;
            try {
                if (mDelay > 0) Thread.sleep(mDelay);
                result = parse(call, type);
            } catch (Exception e) {
                error = e;
            }
            Object data = result;
            Exception failure = error;
            EasyHttp.post(() -> {
                if (!EasyHttp.isAlive(mOwner)) return;
                if (failure == null) listener.onSucceed(cast(data));
                else listener.onFail(failure);
                listener.onEnd(call);
            });
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object data) {
        return (T) data;
    }

    /**
     * This stub parses the answer with a fixed rule. EasyHttp instead hands the response to the
     * IRequestHandler set in EasyConfig, so there the code check and the Gson parsing come from
     * the app's handler and not from the library.
     */
    private static Object parse(Call call, Type type) throws IOException {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            String text = response.body() != null ? response.body().string() : "";
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                JsonObject object = json.getAsJsonObject();
                if (object.has("code") && object.get("code").isJsonPrimitive() && object.get("code").getAsInt() != 1) {
                    throw new IOException(object.has("message") ? object.get("message").getAsString() : "code " + object.get("code"));
                }
            }
            if (type == String.class) return text;
            return GSON.fromJson(json, type);
        }
    }

    /** The type argument the listener was declared with, found on HttpCallback or OnHttpListener. */
    private static Type responseType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type[] interfaces = c.getGenericInterfaces();
            Type[] candidates = new Type[interfaces.length + 1];
            candidates[0] = c.getGenericSuperclass();
            System.arraycopy(interfaces, 0, candidates, 1, interfaces.length);
            for (Type t : candidates) {
                if (t instanceof ParameterizedType) {
                    ParameterizedType p = (ParameterizedType) t;
                    if (p.getRawType() == HttpCallback.class || p.getRawType() == OnHttpListener.class) {
                        Type arg = p.getActualTypeArguments()[0];
                        return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
                    }
                }
            }
        }
        return Object.class;
    }
}
