package com.mirorix.sj.RetrofitManager;

/**
 * Answer of the SJ server: {"state":1,"data":...}. FastJson hands an object in data over as its
 * JSON text.
 */
public class KTBaseResponseModel {
    private int state;
    /**
     * data is kept as text so each caller parses it into the type it expects. An object in the
     * answer arrives as its JSON text.
     */
    private String data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "KTBaseResponseModel{state=" + state + ", data=" + data + "}";
    }
}
