/*
 * Bundles one ad type's configuration, screen position and scheduling flag for its controller.
 */
package com.xm.cmycontrol.control

import com.xm.newcmysdk.bean.FusionData

class AdHolder(val fusionData: FusionData, val position: Position, val isStartSchedule: Boolean)
