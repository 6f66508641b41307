// Stand-in for ShareSDK's platform account data: no one signs in here, so it holds no user.
package cn.sharesdk.framework;

public class PlatformDb {
    private String token, userGender, userIcon, userId, userName;

    public String getToken() {
        return token;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
