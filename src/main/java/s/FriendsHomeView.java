/*
 * Callbacks a presenter uses to refresh the friends home screen: the new-friend indicator, the row
 * of friend avatars, a map marker with an avatar, one user's data section, and that user's
 * function ids.
 */
package s;

import com.evvara.common.network.entity.friend.FriendHomeBean;
import com.evvara.common.network.entity.friend.FriendUserAllDataBean;

import java.util.List;

/** The friends home screen as its presenter drives it. */
public interface FriendsHomeView {
    void refreshUserNewFriend(boolean isHaveNewFriend);

    void refreshUserHeadRecycler(List<FriendHomeBean.FriendUserInfo> friendHomeBeans);

    void refreshMapMark(FriendHomeBean.FriendLocationBean location, String avatarUrl);

    void refreshUserFragment(boolean isMe, FriendUserAllDataBean data);

    void refreshUserFunction(long userId, String functionIds);
}
