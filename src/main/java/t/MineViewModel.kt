package t

import com.evvara.common.base.BaseViewModel

/**
 * View-model of the mine tab, whose header (com.hh.hts.databinding.LayoutMineHeaderBinding) and entries
 * (com.hh.hts.databinding.LayoutMineItemBinding) show the stored user directly.
 */
class MineViewModel : BaseViewModel()
