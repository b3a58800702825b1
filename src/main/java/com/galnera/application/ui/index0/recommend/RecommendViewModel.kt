/*
 * Reuses HelloViewModel unchanged as the recommend screen's view model.
 */
package com.galnera.application.ui.index0.recommend

import com.galnera.application.ui.index0.nearby.HelloViewModel

class RecommendViewModel:HelloViewModel() {
}
