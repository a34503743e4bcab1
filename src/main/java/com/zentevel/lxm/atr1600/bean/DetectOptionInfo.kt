/*
 * Holds mutable detection options: a material-type string, container float data and a flag.
 */
package com.zentevel.lxm.atr1600.bean

class DetectOptionInfo{
    var curDetectMaterialType="\u7eaf\u51c0\u7269"
    var  curContainerData:FloatArray=FloatArray(0)

    var isNeedDetectContainerData:Boolean=false
}
