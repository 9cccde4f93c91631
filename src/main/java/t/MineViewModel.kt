package t

import com.evvara.common.base.BaseViewModel

/** View-model of the mine tab; the tab reads the stored user directly. */
class MineViewModel : BaseViewModel()
