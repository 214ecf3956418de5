// Stands in for AndroidPicker's LinkageProvider (com.github.gzuliyujiang.wheelpicker, not served
// here): the data of up to three linked wheels, each level's items depending on the ones before.
package com.github.gzuliyujiang.wheelpicker.contract

interface LinkageProvider {
    fun firstLevelVisible(): Boolean

    fun thirdLevelVisible(): Boolean

    fun provideFirstData(): List<*>

    fun linkageSecondData(firstIndex: Int): List<*>

    fun linkageThirdData(firstIndex: Int, secondIndex: Int): List<*>

    fun findFirstIndex(firstValue: Any?): Int

    fun findSecondIndex(firstIndex: Int, secondValue: Any?): Int

    fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any?): Int
}
