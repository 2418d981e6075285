/*
 * Adapts NetworkSubscriber to ApiResponse payloads. A missing model or missing result counts as an
 * error, and every outcome is unpacked into onResult(result, message, success).
 */
package app.api;

import app.model.ApiResponse;

public abstract class ListResponseSubscriber<Data> extends NetworkSubscriber<ApiResponse<Data>> {
    @Override
    public void onFailure(ApiResponse<Data> model,String msg){
        // When a model exists, its own msg and success flag are used and the validation error's
        // message is ignored; only a null model falls back to the passed message.
        if(model!=null)
            onResult(model.result,model.msg,model.isSuccess());
        else
            onResult(null,msg,false);
    }

    protected final Throwable validateResponse(ApiResponse<Data> model){
        return model==null?new NullPointerException("Null model"):
                model.result==null?new Error(model.msg):null;
    }

    public void onResult(Data data,String msg,boolean success){}

    @Override
    protected Throwable validate(ApiResponse<Data> model) {
        return validateResponse(model);
    }
}
