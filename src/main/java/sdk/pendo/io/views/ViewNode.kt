/*
 * Builds a tree of nodes, each weakly holding one View or Fragment so the node never keeps it
 * alive; addChild links nodes and the getters read the target back by type.
 */
package sdk.pendo.io.views

import android.view.View
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class ViewNode() {

    // Weakly holds either a View or a Fragment
    private var reference: WeakReference<Any?> = WeakReference(null)

    val children = ArrayList<ViewNode>()

    constructor(view: View?) : this() {
        reference = WeakReference(view)
    }

    constructor(fragment: Fragment?) : this() {
        this.reference = WeakReference(fragment)
    }

    fun addChild(child: ViewNode) {
        children.add(child)
    }

    fun getView(): View? {
        // Null once the target is collected, or when this node holds a Fragment.
        return (reference.get() as? View)
    }

    fun getFragment(): Fragment? {
        return (reference.get() as? Fragment)
    }
}
