package com.zalvenex.foreign.sdk.mvp.component.precast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Keeps a model's calls so that they are all cancelled when the model is destroyed.
 */
public class CompositeDestorySupervisor {
    private final List<Call<?>> calls = new ArrayList<>();

    public void add(Call<?> call) {
        calls.add(call);
    }

    public void destory() {
        for (Call<?> call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}
