/*
 * Builds every server request on one Retrofit interface with two calls, a JSON-body POST and a
 * multipart upload. Each takes the path as a relative URL and answers with a Flowable of the raw
 * response text. Most methods pass key/value pairs to call, which turns them into an ordered map
 * that becomes the JSON body. A few build typed request objects instead, and getToken reads the
 * stored refresh token. Nothing here parses answers or handles errors; callers subscribe and
 * decode the strings themselves.
 */
package com.norrono.smarthome.net.data;

import android.content.Context;

import com.norrono.smarthome.device.model.DeviceInfoAdd;
import com.norrono.smarthome.device.model.DeviceInfoAddEdit;
import com.norrono.smarthome.home.bean.RequestToken;
import com.norrono.smarthome.login.ChangePwd;
import com.norrono.smarthome.login.DeleteAccoutnReq;
import com.norrono.smarthome.mine.RequstPutRemark;
import com.norrono.smarthome.mine.RequstPutUser;
import com.norrono.smarthome.myhome.model.ActiveSenceReq;
import com.norrono.smarthome.share.model.RequstShareDevice;
import com.norrono.smarthome.util.SharePrefrenceUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The server's calls. Each one posts its arguments as a JSON body to the path it names and
 * gives the raw JSON answer, subscribed on the IO scheduler.
 */
public class RemoteService {

    interface Api {
        @POST
        Flowable<String> post(@Url String path, @Body Object body);

        /**
         * One part per call, which Retrofit sends in a multipart/form-data body.
         */
        @Multipart
        @POST
        Flowable<String> upload(@Url String path, @Part MultipartBody.Part file);
    }

    private final Api api;

    /**
     * Package-private, so only code in this package supplies the Api.
     */
    RemoteService(Api api) {
        this.api = api;
    }

    /**
     * Arguments alternate key and value: call("login", "name", "n", "pwd", "p") posts
     * {"name":"n","pwd":"p"}. LinkedHashMap keeps the keys in argument order, and a repeated key
     * keeps its last value. With no pairs the body is an empty map. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private Flowable<String> call(String path, Object... keyValues) {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return api.post(path, body);
    }

    public Flowable<String> getToken(Context context) {
        RequestToken req = new RequestToken();
        // A refresh-token grant with scope all, sent as a typed object rather than a map. The
        // token is whatever SharePrefrenceUtil has saved under refresh_token.
        req.grant_type = "refresh_token";
        req.refresh_token = SharePrefrenceUtil.getString(context, "refresh_token");
        req.scope = "all";
        return api.post("getToken", req);
    }

    public Flowable<String> login(String name, String pwd) {
        // Credentials go under the keys name and pwd.
        return call("login", "name", name, "pwd", pwd);
    }

    public Flowable<String> authMobile(String mobile, String code) {
        // SMS login: the mobile number and the received code.
        return call("authMobile", "mobile", mobile, "code", code);
    }

    public Flowable<String> getSms(String mobile) {
        return call("getSms", "mobile", mobile);
    }

    public Flowable<String> checkSms(String mobile, String code) {
        return call("checkSms", "mobile", mobile, "code", code);
    }

    public Flowable<String> register(String user, String pwd, String userSn) {
        return call("register", "user", user, "pwd", pwd, "userSn", userSn);
    }

    public Flowable<String> forgotPwd(String user, String pwd, String userSn) {
        return call("forgotPwd", "user", user, "pwd", pwd, "userSn", userSn);
    }

    public Flowable<String> changePwd(String pwd) {
        // Only the new password is sent; the body names no account.
        ChangePwd req = new ChangePwd();
        req.password = pwd;
        return api.post("changePwd", req);
    }

    public Flowable<String> getUser() {
        return call("getUser");
    }

    public Flowable<String> putUser(RequstPutUser user) {
        return api.post("putUser", user);
    }

    public Flowable<String> uploadIconFile(File file) {
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        return api.upload("uploadIconFile", MultipartBody.Part.createFormData("file", file.getName(), body));
    }

    public Flowable<String> deleteAccount(String mobile, String smsCode) {
        DeleteAccoutnReq req = new DeleteAccoutnReq();
        req.mobile = mobile;
        // Deleting the account needs an SMS code alongside the mobile number.
        req.smsCode = smsCode;
        return api.post("deleteAccount", req);
    }

    public Flowable<String> getMyAd() {
        return call("getMyAd");
    }

    public Flowable<String> getAd(String screenHeight, String screenWidth) {
        // Screen size goes as strings, and the path is sent exactly as written here.
        return call("geAd", "screenHeight", screenHeight, "screenWidth", screenWidth);
    }

    public Flowable<String> getVersion(String versionName) {
        return call("geVersion", "versionName", versionName);
    }

    public Flowable<String> getMsg(String page) {
        return call("getMsg", "page", page);
    }

    public Flowable<String> getGonggao() {
        return call("getGonggao");
    }

    public Flowable<String> homeMessage() {
        return call("homeMessage");
    }

    public Flowable<String> getWeather(String code, String area) {
        return call("getWeather", "code", code, "area", area);
    }

    /**
     * Same path as the two-argument overload, but only the area key is sent and no code.
     */
    public Flowable<String> getWeather(String city) {
        return call("getWeather", "area", city);
    }

    public Flowable<String> getCityAdcode(String key, String location) {
        return call("getCityAdcode", "key", key, "location", location);
    }

    public Flowable<String> getMallInfo() {
        return call("getMallInfo");
    }

    public Flowable<String> getPhone() {
        return call("getPhone");
    }

    public Flowable<String> getRoom() {
        return call("getRoom");
    }

    public Flowable<String> getRoomAll() {
        return call("getRoomAll");
    }

    public Flowable<String> addRoom(String roomName, String img, List<Integer> deviceIds) {
        // The image string goes under location, and deviceIds is serialized as a JSON array.
        return call("addRoom", "name", roomName, "location", img, "deviceIds", deviceIds);
    }

    public Flowable<String> editRoom(long roomId, String roomName, String img, List<Integer> deviceIds) {
        // Same keys as addRoom, with the room id first.
        return call("editRoom", "id", roomId, "name", roomName, "location", img, "deviceIds", deviceIds);
    }

    public Flowable<String> deleteRoom(long roomId) {
        return call("deleteRoom", "id", roomId);
    }

    public Flowable<String> getDevice(String code) {
        return call("getDevice", "code", code);
    }

    public Flowable<String> getMyDevice() {
        return call("getMyDevice");
    }

    public Flowable<String> getMyDeviceState() {
        return call("getMyDeviceState");
    }

    public Flowable<String> getMyDeviceByRoom(long roomId) {
        // The room id is a long here and an int in getDataByRoom; both serialize as JSON numbers.
        return call("getMyDeviceByRoom", "roomId", roomId);
    }

    public Flowable<String> getShareDeviceByRoom(long roomId) {
        return call("getShareDeviceByRoom", "roomId", roomId);
    }

    public Flowable<String> getDataByRoom(int roomId) {
        return call("getDataByRoom", "roomId", roomId);
    }

    public Flowable<String> deviceDisplay() {
        return call("deviceDisplay");
    }

    public Flowable<String> addDevice(String name, String code, int type, int roomId) {
        DeviceInfoAdd req = new DeviceInfoAdd();
        req.name = name;
        req.code = code;
        req.type = type;
        req.roomId = roomId;
        // A typed request with name, code, type and roomId; editDevice below also sets the device
        // id.
        return api.post("addDevice", req);
    }

    public Flowable<String> editDevice(int id, String name, String code, int type, int roomId) {
        DeviceInfoAddEdit req = new DeviceInfoAddEdit();
        req.id = id;
        req.name = name;
        req.code = code;
        req.type = type;
        req.roomId = roomId;
        return api.post("editDevice", req);
    }

    public Flowable<String> deleteDevice(int deviceId) {
        // The device id goes under id, not under deviceId as in getDeviceAlarm.
        return call("deleteDevice", "id", deviceId);
    }

    public Flowable<String> getWenduShow(int id) {
        return call("getWenduShow", "id", id);
    }

    public Flowable<String> getDeviceAlarm(int deviceId) {
        return call("getDeviceAlarm", "deviceId", deviceId);
    }

    public Flowable<String> deleteErrAlarm(int deviceId, String code) {
        // The code parameter is sent under the key errorCode.
        return call("deleteErrAlarm", "deviceId", deviceId, "errorCode", code);
    }

    public Flowable<String> getMySence(long roomId) {
        return call("getMySence", "roomId", roomId);
    }

    public Flowable<String> activeSence(int sceneId, int roomId) {
        ActiveSenceReq req = new ActiveSenceReq();
        req.id = sceneId;
        req.roomId = roomId;
        // The scene id goes in the typed request's id field together with its room.
        return api.post("activeSence", req);
    }

    public Flowable<String> getSenceInfo(int id) {
        return call("getSenceInfo", "id", id);
    }

    public Flowable<String> setScene(int sceneId, int roomId, String name, List<String> devices, List<String> devicesActions) {
        // Both string lists go as JSON arrays under devices and devicesActions.
        return call("setScene", "id", sceneId, "roomId", roomId, "name", name, "devices", devices, "devicesActions", devicesActions);
    }

    public Flowable<String> getMyShare() {
        return call("getMyShare");
    }

    public Flowable<String> getOtherShare() {
        return call("getOhterShare");
    }

    public Flowable<String> getMyShareOtherDevice(String user) {
        // The user argument is sent under friendName.
        return call("getMyShareOhterDevice", "friendName", user);
    }

    public Flowable<String> getOtherShareMyDevice(String user) {
        return call("getOherShareMyDevice", "friendName", user);
    }

    public Flowable<String> shareDevices(RequstShareDevice req) {
        // The share request object is posted exactly as the caller built it.
        return api.post("shareDevices", req);
    }

    public Flowable<String> deleteMyShareOther(String friendName) {
        return call("deleteMyShareOhter", "friendName", friendName);
    }

    public Flowable<String> deleteOtherShare(String friendName) {
        return call("deleteOhterShare", "friendName", friendName);
    }

    public Flowable<String> deleteMyShareOtherDevices(String user, List<Long> deviceIds) {
        // The device ids are longs here, serialized as a JSON array under deviceIds.
        return call("deleteMyShareOhterDevices", "friendName", user, "deviceIds", deviceIds);
    }

    public Flowable<String> deleteOtherShareMyDevice(String user, List<Long> deviceIds) {
        return call("deleteOhterShareMyDevice", "friendName", user, "deviceIds", deviceIds);
    }

    public Flowable<String> putFriend(String friendName, String remark) {
        RequstPutRemark req = new RequstPutRemark();
        req.friendName = friendName;
        req.remark = remark;
        // Posts the friend name and its remark as a typed request.
        return api.post("putFriend", req);
    }

    public Flowable<String> getRemark(String userCode) {
        // userCode is the only key sent.
        return call("getRemark", "userCode", userCode);
    }
}
