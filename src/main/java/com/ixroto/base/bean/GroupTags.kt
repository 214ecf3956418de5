package com.ixroto.base.bean

/**
 * The default tags the server offers, in groups, and the device's current tags.
 */
data class GroupTags(
    val groupList: List<GroupList> = listOf(),
    val tagsDeviceInfoList: MutableList<Tag> = mutableListOf(),
)

data class GroupList(
    val group: String = "",
    val desc: String = "",
    val tags: List<GroupTag> = listOf(),
)

data class GroupTag(
    val name: String = "",
    val etype: Int = -1,
    val trainType: Int = 1,
)
