/*
 * Adapts NetworkSubscriber to DataResponse payloads: a null model or null data becomes an error,
 * and each outcome reaches onResult as data, message and success.
 */
package app.api;

import app.model.DataResponse;

public abstract class ResponseSubscriber<Data> extends NetworkSubscriber<DataResponse<Data>> {
    @Override
    public void onFailure(DataResponse<Data> model,String msg){
        if(model!=null)
            onResult(model.data,model.msg,model.isSuccess());
        else
            onResult(null,msg,false);
    }

    protected final Throwable validateResponse(DataResponse<Data> model){
        // A response with null data fails validation even when isSuccess is true; its msg becomes
        // the error text.
        return model==null?new NullPointerException("Null model"):
                model.data==null?new Error(model.msg):null;
    }

    public void onResult(Data data,String msg,boolean success){}

    @Override
    protected Throwable validate(DataResponse<Data> model) {
        return validateResponse(model);
    }
}
