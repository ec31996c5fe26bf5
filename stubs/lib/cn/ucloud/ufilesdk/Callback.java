// Stand-in for the UCloud UFile Android SDK (not served by any registry): the upload callback.
package cn.ucloud.ufilesdk;

import org.json.JSONObject;

public interface Callback {
    void onProcess(long uploadSize);

    void onFail(JSONObject message);

    void onSuccess(JSONObject message, String result);
}
