/*
 * Holds scene reminder settings: a global switch and timings, a per-scene detail list, and
 * optional top-push entries per feature.
 */
package com.android.remind.bean

data class ARSceneBean(
  val open: Boolean,
  val useNewOTSFunction: Boolean,
  val delay: Long,
  val interval: Long,
  val backDelay: Long,
  val sceneDetailList: List<ARSceneDetailBean>,
  val scenePushTop: SecenePushTopBean,
) {
  data class ARSceneDetailBean(
    val sceneName: String,
    val interval: Long,
    val value: Int,
    val maxCount: Int,
  )

  data class ARSceneDetailBean2(
    val type: String,
    val maxCount: Int,
  )

  /**
   * Each entry defaults to null, so an absent feature carries no type or count.
   */
  data class SecenePushTopBean(
    val appCooler: ARSceneDetailBean2? = null,
    val appBoost: ARSceneDetailBean2? = null,
    val appClear: ARSceneDetailBean2? = null,
    val similarPhoto: ARSceneDetailBean2? = null,
  )
}
