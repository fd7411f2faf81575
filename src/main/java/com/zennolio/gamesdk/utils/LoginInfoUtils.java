/*
 * Keeps a history of login accounts as JSON in a file under the app's files directory, and mirrors
 * the most recent login in shared preferences through XxUtils. setPath has to run after
 * XxBaseInfo.gContext is set, so that the two static File fields point into getFilesDir(). The
 * file holds a JSON array of one-key objects that map account to password. getLoginInfo and
 * listToJSon convert between that text and LoginInfo lists, and the add, delete and lookup methods
 * each read the whole file, change the list and rewrite it. getLastLoginInfo prefers the
 * preference copy and falls back to the newest list entry.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtils {
    /**
     * These start as paths built from the bare constants; setPath replaces both with paths under
     * the files directory.
     */
    private static File mAccountDir = new File(Constants.ACCOUNT_DIR_PATH);
    private static File mAccountFile = new File(Constants.ACCOUNT_FILE_PATH);

    public static void setPath() {
        File root = XxBaseInfo.gContext.getFilesDir();
        mAccountDir = new File(root, Constants.ACCOUNT_DIR_PATH);
        mAccountFile = new File(root, Constants.ACCOUNT_FILE_PATH);
        // When gXinxinLogo is "2" or "3", the THIRD_ constants replace the default paths, so those
        // values keep a history file of their own.
        if ("2".equals(XxBaseInfo.gXinxinLogo) || "3".equals(XxBaseInfo.gXinxinLogo)){
            mAccountDir = new File(root, Constants.THIRD_ACCOUNT_DIR_PATH);
            mAccountFile = new File(root, Constants.THIRD_ACCOUNT_FILE_PATH);
        }
    }

    /**
     * Creates the directory first, then reads the file line by line with the line breaks dropped.
     * A missing or unreadable file is logged and gives an empty list instead of an exception.
     */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        String str = "";
        if (!mAccountDir.exists()) {
            mAccountDir.mkdirs();
        }

        try {
            BufferedReader reader = new BufferedReader(new FileReader(mAccountFile));
            StringBuffer buffer = new StringBuffer();
            String lineStr;
            while ((lineStr = reader.readLine()) != null) {
                buffer.append(lineStr);
            }
            str = buffer.toString();
            reader.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());
        }
        if (!TextUtils.isEmpty(str)) {
            return getLoginInfo(str);
        }else {
            return new ArrayList<LoginInfo>();
        }
    }

    /**
     * 将最后一次登录的帐号写入历史文件
     */
    public static void addLoginInfoToSDCard(Context context, String account,
                                            String password, boolean issavepasd) {
        LogUtil.i("addLoginInfoToSDCard account is " + account);
        // Returns early when account, password and save flag all match the stored preferences, so
        // logging in again with the same settings neither touches the preferences nor rewrites the
        // file.
        if(account.equals(XxUtils.getStringKeyForValue(context,"xinxin_account"))
                && password.equals(XxUtils.getStringKeyForValue(context,"xinxin_password"))
                && issavepasd == XxUtils.getStringKeyForBoolValue(context,"xinxin_issave")){
            return;
        }

        XxUtils.setSharePreferences(context,"xinxin_account", account);
        XxUtils.setSharePreferences(context,"xinxin_password", password);
        XxUtils.setSharePreferences(context,"xinxin_issave", issavepasd);

        List<LoginInfo> lastAccountList;
        // getStrFormSDCard returns an empty string rather than null on a read failure.
        // getLoginInfo then fails to parse it, logs the error and returns an empty list, so
        // lastAccountList is usable on either path.
        String result = getStrFormSDCard();
        if (result != null) {
            lastAccountList = getLoginInfo(result);
        } else {
            lastAccountList = new ArrayList<LoginInfo>();
        }

        List<LoginInfo> list = new ArrayList<LoginInfo>();
        LoginInfo info = new LoginInfo();
        info.setU(account);
        info.setS(issavepasd);
        // The password is kept only when the save flag is set. Otherwise an empty string is
        // stored, so the account still appears in the history.
        if (issavepasd) {
            info.setP(password);
        } else {
            info.setP("");
        }
        list.add(info);

        // Removes every older entry for this account; the i-- keeps the index on the element that
        // shifted down. The new entry is appended afterwards, so the newest login is last: history
        // [a, b, c] with a login as b becomes [a, c, b].
        for (int i = 0; i < lastAccountList.size(); i++) {
            boolean isHaveLastAccount = lastAccountList.get(i).getU().equals(
                    account);
            if (isHaveLastAccount) {
                lastAccountList.remove(i--);
            }
        }
        lastAccountList.addAll(list);

        // 把数据存入历史文件
        addStrToSDCard(listToJSon(lastAccountList));
    }

    /**
     * 从历史文件删除数据
     */
    public static void delAccountFormSDCard(String account) {
        // With an empty or unreadable file this returns without writing. Otherwise only the first
        // matching entry is removed, deleLastAccount clears the preference copy if it holds the
        // same account, and the list is rewritten even when nothing matched.
        String result = getStrFormSDCard();
        List<LoginInfo> list = null;
        if (!TextUtils.isEmpty(result)) {
            list = getLoginInfo(result);
        }
        if (list == null) {
            return;
        }

       //  delete info
        for (int i = 0; i < list.size(); i++) {
            boolean isHaveLastAccount = list.get(i).getU().equals(account);
            if (isHaveLastAccount) {
                LogUtil.i("for account : " + account);
                deleLastAccount(account);
                list.remove(i);
                break;
            }
        }

        // save info
        addStrToSDCard(listToJSon(list));
    }

    /**
     * 从历史文件检测是否有相同账号
     */
    public static boolean isHaveAccountFormSDCard(String account) {
        // Makes an exact, case-sensitive comparison against each stored account name and stops at
        // the first match.
        String result = getStrFormSDCard();
        List<LoginInfo> list = null;
        if (!TextUtils.isEmpty(result)) {
            list = getLoginInfo(result);
            for (int i = 0; i < list.size(); i++) {
                boolean isHaveLastAccount = list.get(i).getU().equals(account);
                if (isHaveLastAccount) {
                    LogUtil.i("for account : " + account);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 清楚SharePreference
     * @param account
     */
    private static void deleLastAccount(String account) {
        // Clears only the account and password preferences; xinxin_issave keeps its old value.
        if(account.equals(XxUtils.getStringKeyForValue(XxBaseInfo.gContext,"xinxin_account"))){
            XxUtils.setSharePreferences(XxBaseInfo.gContext,"xinxin_account", "");
            XxUtils.setSharePreferences(XxBaseInfo.gContext,"xinxin_password", "");
        }
    }

    /**
     * 从历史文件获取历史登录帐号数据
     *
     * @return String
     */
    private static String getStrFormSDCard() {
        // Uses the same read loop as getLoginInfoFormSDCard but does not create the directory. Any
        // failure leaves the result as an empty string.
        String str = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader(mAccountFile));
            StringBuffer buffer = new StringBuffer();
            String lineStr;
            while ((lineStr = reader.readLine()) != null) {
                buffer.append(lineStr);
            }
            str = buffer.toString();
            reader.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return str;
    }

    /**
     * 将json格式数据存入历史文件
     */
    private static void addStrToSDCard(String jsonStr) {
        try {
            if (!mAccountDir.exists()){
                mAccountDir.mkdirs();
            }


            // Rewrites the whole file on each call, encoding the text with the platform default
            // charset.
            FileOutputStream outputStream = new FileOutputStream(mAccountFile);
            outputStream.write(jsonStr.getBytes());
            outputStream.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 将json格式的数据转化为List<LoginInfo>格式
     *
     * @param jsonStr
     * @return List<LoginInfo>
     */
    private static List<LoginInfo> getLoginInfo(String jsonStr) {
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                // Each key is an account name and its value the password, so an object with
                // several keys yields one entry per key. The save flag is not stored, so it is
                // never set on the parsed entries. A malformed element stops the parse, but the
                // entries read before it are kept.
                JSONArray array = obj.names(); // 获取帐号名称
                if (array != null) {
                    for (int j = 0; j < array.length(); j++) {
                        LoginInfo info = new LoginInfo();
                        String accountName = array.getString(j);
                        String password = obj.getString(accountName);
                        info.setU(accountName);
                        info.setP(password);
                        list.add(info);
                    }

                }
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return list;
    }

    private static String listToJSon(List<LoginInfo> list) {

        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < list.size(); i++) {

            JSONObject jsonObject = new JSONObject();

            try {
                // Builds {"account":"password"}. If put throws, the error is logged and an empty
                // object is still appended.
                jsonObject.put(list.get(i).getU(), list.get(i).getP());
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();
    }

    /**
     * Returns the preference-backed account when both the account and password preferences are
     * non-empty, with the password blanked unless the save flag is set. Otherwise it returns the
     * last entry of infos, which is the newest because addLoginInfoToSDCard appends, or an empty
     * LoginInfo.
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> infos){
        LoginInfo lastInfo = new LoginInfo();
        String account = XxUtils.getStringKeyForValue(context,"xinxin_account");
        String pwd = XxUtils.getStringKeyForValue(context,"xinxin_password");
        boolean issave = XxUtils.getStringKeyForBoolValue(context,"xinxin_issave");

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            lastInfo.setU(account);
            if (issave) {
                lastInfo.setP(pwd);
            } else {
                lastInfo.setP("");
            }
        } else if (infos != null && infos.size() > 0){
            // This is the list's own element, so changes the caller makes to it also show up in
            // infos.
            lastInfo = infos.get(infos.size() - 1);
        }

        return lastInfo;
    }
}
