// Stand-in for Easemob's EaseUI user model: a user's name and avatar.
package com.hyphenate.easeui.model;

public interface IUserWapper {
    String getUserName();

    String getUserAvatar();
}
