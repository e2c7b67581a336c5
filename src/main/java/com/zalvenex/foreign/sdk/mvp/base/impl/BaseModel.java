package com.zalvenex.foreign.sdk.mvp.base.impl;

import android.os.Handler;
import android.os.Looper;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A model gives its requests the Retrofit service named by its type argument (also through a subclass), at the base URL of
 * the robust_foreign_server_url setting, and cancels them through its supervisor when destroyed.
 */
public abstract class BaseModel<S> {
    private CompositeDestorySupervisor supervisor;
    private S service;

    public abstract void initialize();

    public void setSupervisor(CompositeDestorySupervisor supervisor) {
        this.supervisor = supervisor;
    }

    @SuppressWarnings("unchecked")
    public S getService() {
        if (service == null) {
            Type type = getClass().getGenericSuperclass();
            while (!(type instanceof ParameterizedType)) {
                type = ((Class<?>) type).getGenericSuperclass();
            }
            Class<S> serviceClass = (Class<S>) ((ParameterizedType) type).getActualTypeArguments()[0];
            String baseUrl = GlobalData.getInstance().getAppContext().getString(IdentifierUtil.getStringId("robust_foreign_server_url"));
            // Answers are handed to the presenter on the main thread, where its view lives.
            final Handler mainThread = new Handler(Looper.getMainLooper());
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainThread.post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(serviceClass);
        }
        return service;
    }

    public void addMonitor(Call<?> call) {
        if (supervisor != null) {
            supervisor.add(call);
        }
    }

    public void destroy() {
        if (supervisor != null) {
            supervisor.destory();
        }
    }
}
