/*
 * Implements UploadRemote by passing requestUpload to a service that ApiClient creates with
 * arguments 3 and false, and returns that Flowable.
 */
package repository;

import io.reactivex.Flowable;

import app.rx.ApiClient;
import contract.UploadRemote;

public class RemoteLoginRepository implements UploadRemote {
    @Override
    public Flowable requestUpload(String aid, String pid) {
        return ApiClient.getInstance().createService(3, false).requestUpload(aid, pid);
    }
}
