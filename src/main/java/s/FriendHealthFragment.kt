package s

import com.evvara.common.base.BaseFragment
import com.evvara.common.base.NoViewModel
import com.hh.hts.databinding.FragmentFriendHealthBinding

/**
 * 健康tab
 */
class FriendHealthFragment : BaseFragment<NoViewModel, FragmentFriendHealthBinding>()
