/*
 * Supplies a two-column hour and minute wheel for a linkage picker: 24 hour labels in the first
 * column and four quarter-hour minute labels in the second, with the third column empty and
 * hidden. Both columns carry Chinese unit suffixes only when the default locale equals zh_CN
 * exactly, and H and M otherwise. The minute list is the same whatever hour is chosen, and every
 * find*Index call returns 0.
 */
package com.ixroto.setting.dialog.provider

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale

class PlanTimeLinkageProvider : LinkageProvider {
    override fun provideFirstData(): MutableList<String> {
        //加载一级数据
        return if (Locale.CHINA == Locale.getDefault()) {
            //中文环境

            Arrays.asList(
                "00时", "01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时",
                "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时"
            )
        } else {
            //其它环境

            Arrays.asList(
                "00H", "01H", "02H", "03H", "04H", "05H", "06H", "07H", "08H", "09H", "10H", "11H", "12H", "13H",
                "14H", "15H", "16H", "17H", "18H", "19H", "20H", "21H", "22H", "23H"
            )
        }
    }

    override fun linkageSecondData(firstIndex: Int): MutableList<String> {
        //联动加载二级数据
        return if (Locale.CHINA == Locale.getDefault()) {
            //中文环境

            Arrays.asList("00分", "15分", "30分", "45分")
        } else {
            //其它环境

            Arrays.asList("00M", "15M", "30M", "45M")
        }
    }

    override fun linkageThirdData(firstIndex: Int, secondIndex: Int): MutableList<String> {
        //联动加载三级数据
        return ArrayList()
    }

    override fun firstLevelVisible(): Boolean {
        //是否显示一级数据
        return true
    }

    override fun findFirstIndex(firstValue: Any?): Int {

        //查询一级数据的索引位置
        return 0
    }

    override fun findSecondIndex(firstIndex: Int, secondValue: Any?): Int {
        //查询二级数据的索引位置
        return 0
    }

    override fun findThirdIndex(firstIndex: Int, secondIndex: Int, thirdValue: Any?): Int {
        //查询三级数据的索引位置
        return 0
    }

    override fun thirdLevelVisible(): Boolean {
        //是否显示三级数据
        return false
    }

}
