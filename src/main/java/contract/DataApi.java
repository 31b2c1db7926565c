/*
 * Every call takes the account's username and authorization value and returns a raw Flowable,
 * leaving the element type to the caller; getById takes an id string instead of a request bean.
 */
package contract;

import io.reactivex.Flowable;

/** Generic JSON calls on the account's data: the bean is sent as the body of a POST, PUT, PATCH or DELETE. */
public interface DataApi {

    Flowable postJson(String username, String authorization, Object requestBean);

    Flowable putJson(String username, String authorization, Object requestBean);

    Flowable patchJson(String username, String authorization, Object requestBean);

    Flowable deleteJson(String username, String authorization, Object requestBean);

    Flowable getById(String username, String authorization, String id);
}
