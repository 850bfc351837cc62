/*
 * A single class whose behaviour is picked by an integer type tag and an untyped holder object.
 * Most methods cast holder to the one concrete type they need and forward to it, so a caller must
 * only use methods whose cast matches the holder built for that type; any other call throws
 * ClassCastException. The secondary constructor chooses the holder from the type. The methods
 * cover several unrelated jobs: a name/value header list, a versioned view-state flow updated by
 * compare-and-set, a synchronized ring-buffer queue, menu and hover callbacks, ad and reward
 * callbacks, and window-inset dispatch.
 */
package app.ui2

import a.ErrorHandler
import ae.RingBuffer
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorUpdateListener
import androidx.core.view.WindowInsetsCompat
import androidx.profileinstaller.ProfileInstallReceiver
import b3.ResultListener
import b9.AdCache
import b9.AdRequestHolder
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import d9.AdResult
import d9.RewardHandler
import e0.CoordinatorParams
import ee.ProgressHolder
import f2.FlowCollectorWrapper
import f4.ActionInvoker
import fb.TypeDescriptor
import g1.ItemStore
import g2.ViewActionRunnable
import h.AnimatorHolder
import i4.IndexedStore
import id.Listener
import j0.EmptyState
import j0.ErrorState
import j0.LoadingState
import j0.MappedStateCollector
import j0.ReadyState
import j0.StateListener
import j0.ViewAction
import j0.ViewState
import je.PageListener
import app.text.KeyNode
import lb.HeaderList
import m.MenuBuilder
import m.MenuCallbackArg
import m.MenuEntry
import m.MenuItemImpl
import m.MenuNode
import m.MenuPresenter
import m.MenuViewCallback
import n.MenuViewDelegate
import n.MenuViewListener
import n.ScrollListener
import n.MenuPanel
import ob.TimeSource
import org.andengine.ui.activity.SimpleAsyncGameActivity
import pb.TimedCache
import qa.StringUtils
import app.task.dispatch.DispatchTask
import v8.AdListener2
import v8.AdUnit
import wa.FlowFactory
import wa.FlowSink
import wa.FlowSource
import wa.StateFlow
import xe.DebugFormatter
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * The primary constructor takes holder and type as given; type also selects the branch in
 * onAdLoaded, handleProgress and toString.
 */
open class MultiTypeHolder(
    var holder: Any?,
    val type: Int
) : ResultListener, AdListener2, OnUserEarnedRewardListener, OnApplyWindowInsetsListener, ItemStore,
    ViewPropertyAnimatorUpdateListener, FlowSink, StateListener, IndexedStore, PageListener,
    ScrollListener, MenuViewCallback, MenuBuilder, MenuViewListener {

    companion object {
        /**
         * Marked volatile so that a write to the shared instance is visible to readers on other
         * threads.
         */
        @Volatile
        var instance: MultiTypeHolder? = null
    }

    constructor(type: Int) : this(null, type) {
        // Mapping from type to holder: 15 gets a counter at 0, 1 an empty AtomicReference, 23 a
        // TimedCache, 24 the header list, 19 the two-level map for lookupValue, and 17 a state
        // flow starting at EmptyState; every other type, including unlisted ones, gets the HashSet
        // that snapshot reads.
        when (type) {
            15 -> {
                holder = AtomicInteger(0)
            }
            1 -> {
                holder = AtomicReference<Any?>(null)
            }
            // Type 26 leaves holder null, so any method that casts holder to a non-null type
            // throws for this instance.
            26 -> {
            }
            23 -> {
                holder = TimedCache(TimeSource.instance)
            }
            24 -> {
                holder = ArrayList<String>(20)
            }
            19 -> {
                holder = ConcurrentHashMap<Any, Any>(16)
            }
            17 -> {
                holder = FlowFactory.create(EmptyState)
            }
            else -> {
                holder = HashSet<Any>()
            }
        }
    }


    /**
     * Synchronized on this and reached only through toString for type 22.
     */
    @Synchronized
    private fun describe(): String {
        return DebugFormatter.format(this)
    }

    /**
     * Retries until compareAndSet succeeds, so a concurrent change between the read and the write
     * causes a recomputation. From Error or Empty any new state is taken. From Ready the higher
     * version wins: ready v3 with new v2 stays v3, while new v4 replaces it.
     */
    fun setState(newState: ViewState) {
        var holder_val = holder as StateFlow
        var previousState: ViewState
        var state: ViewState
        do {
            var value = holder_val.value
            previousState = value as ViewState
            if (previousState is ErrorState || previousState == EmptyState) {
                state = newState
            } else if (previousState is ReadyState) {
                // only a newer state replaces a ready one
                state = if (newState.version <= previousState.version) previousState else newState
            } else {
                // Any state other than these four kinds throws.
                if (!(previousState is LoadingState)) {
                    throw androidx.fragment.app.z_2()
                }
                // While loading, an incoming state is dropped and the loading state is written
                // back.
                state = previousState
            }
        } while (!holder_val.compareAndSet(value, state))
    }

    /**
     * Closes the whole menu tree from its root when the menu is an item-backed submenu, then
     * forwards the event to the panel callback if one is set.
     */
    override fun onMenuModeChanged(
        menu: MenuNode,
        allMenusAreClosing: Boolean
    ) {
        if (menu is MenuItemImpl) {
            menu.parentMenu.getRootMenu().close(false)
        }

        val panel = holder as MenuPanel
        val callback = panel.callback
        callback?.onMenuModeChanged(menu, allMenusAreClosing)
    }

    /**
     * The hover is forwarded only when the presenter's u field is non-null.
     */
    override fun onMenuItemHovered(node: MenuNode) {
        val presenter = holder as ActionMenuView
        val menuDelegate = presenter.u
        menuDelegate?.onMenuItemHovered(node)
    }

    /**
     * Schedules the submenu 200 ms ahead. It finds the entry whose menu is item and hands the
     * following entry, or null when item is last, to the runnable.
     */
    override fun openSubMenu(
        item: MenuNode,
        delegate: MenuCallbackArg
    ) {
        val presenter = holder as MenuPresenter
        val handler = presenter.handler
        // A null token removes every pending callback and message, so an earlier scheduled open is
        // cancelled even when item is not found below.
        handler.removeCallbacksAndMessages(null)
        val items = presenter.menuEntries
        val count = items.size
        var index = -1
        for (k in 0 until count) {
            if (item === (items.get(k) as MenuEntry).menu) {
                index = k
                break
            }
        }
        if (index == -1) {
            return
        }

        val count2 = index + 1
        // With entries [A, B, C] and item B, index is 1 and C is passed; with item C, null is
        // passed.
        val list = (if (count2 < items.size) items.get(count2) else null) as MenuEntry?
        val runnable = ViewActionRunnable(
            this, list, delegate, item,
            1
        )
        // item is the token, which lets onMenuItemLeave cancel exactly this post.
        handler.postAtTime(
            runnable,
            item,
            SystemClock.uptimeMillis() + 200L
        )
    }

    /**
     * Wraps the collector in a MappedStateCollector with argument 0 and delegates the collection
     * to the held wrapper.
     */
    override suspend fun collect(collector: FlowSource) {
        val holder = holder as FlowCollectorWrapper
        holder.collect(MappedStateCollector(collector, 0))
    }

    /**
     * Returns false for the panel's own root menu; otherwise the panel callback decides, or false
     * without one.
     */
    override fun collapseItem(item: MenuNode): Boolean {
        val panel = holder as MenuPanel
        if (item === panel.menu) {
            return false
        }
        (item as MenuItemImpl).item

        val callback = panel.callback
        if (callback != null) {
            return callback.collapseItem(item)
        }
        return false
    }

    override fun onResultReceived(resultCode: Int, resultData: Any?) {
        // Only result codes 6, 7 and 8 treat resultData as a Throwable; any other code yields null
        // here.
        val data = if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            null
        } else {
            resultData as Throwable?
        }
        (holder as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun onPageIndexChanged(index: Int) {
    }

    /**
     * Shares the lock on this with addListener, size and poll, so reads see a consistent buffer.
     */
    @Synchronized
    override fun get(i: Int): Any? {
        return (holder as RingBuffer).get(i)
    }

    override fun onScrollProgress(section: Int, totalProgress: Float) {
    }

    /**
     * Returns false when the presenter's z field is null; otherwise it returns the result of the
     * selection handler reached through its owner.
     */
    override fun onItemSelected(
        menu: MenuNode?,
        activeItem: MenuItem
    ): Boolean {
        val presenter = holder as ActionMenuView
        val menuDelegate = presenter.z
        return menuDelegate != null && (menuDelegate as MenuViewDelegate).owner.G.onMenuItemSelected(
            activeItem
        )
    }

    override fun invokeAction(action: ViewAction): Any? {
        val dispatcher = holder as ActionInvoker
        return dispatcher.invoke(action)
    }

    override fun onSizeChanged(newSize: Int) {
    }

    /**
     * Cancels only the callbacks that openSubMenu posted with this menu as the token.
     */
    override fun onMenuItemLeave(menu: MenuNode?, activeItem: MenuItem) {
        (holder as MenuPresenter).handler.removeCallbacksAndMessages(menu)
    }

    /**
     * Name and value are checked by ErrorHandler before appending; addHeaderLine skips these
     * checks.
     */
    fun addHeader(name: String, valueRaw: String) {
        ErrorHandler.checkName(name)
        ErrorHandler.checkValue(valueRaw, name)
        appendField(name, valueRaw)
    }

    fun addHeaderLine(headerFullLine: String) {
        // When a colon is found, the name is the text before it and the value is everything after
        // it.
        val colonPos = StringUtils.indexOfChar(headerFullLine, ':', 1, 4)
        if (colonPos != -1) {
            val headerName = headerFullLine.substring(0, colonPos)
            val headerValue = headerFullLine.substring(colonPos + 1)
            appendField(headerName, headerValue)
        } else if (headerFullLine.get(0) == ':') {
            val headerValue2 = headerFullLine.substring(1)
            appendField("", headerValue2)
        } else {
            // With no usable colon, the whole line is stored as a value under an empty name.
            appendField("", headerFullLine)
        }
    }

    override fun onAdLoaded() {
        // Both branches do the same work: the loaded result is put into the cache entries under
        // the ad unit id.
        when (type) {
            4 -> {
                val holder = holder as AdRequestHolder
                val cache = holder.target as AdCache
                cache.entries.put(
                    (holder.payload as AdUnit).id,
                    holder.extra as AdResult
                )
            }
            else -> {
                val holder = holder as AdRequestHolder
                val cache = holder.target as AdCache
                cache.entries.put(
                    (holder.payload as AdUnit).id,
                    holder.extra as AdResult
                )
            }
        }
    }

    /**
     * On each animation frame, the parent of the animated view is invalidated so that the parent
     * redraws.
     */
    override fun onAnimationUpdate(view: View) {
        val holder = holder as AnimatorHolder
        (holder.animatedView.getParent() as View).invalidate()
    }

    /**
     * Skips all work when the insets equal those already stored. Otherwise it stores them, records
     * whether there is a top inset, and offers them to the behaviours of the children in child
     * order.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val holder = holder as CoordinatorLayout
        if (ObjectsCompat.equals(holder.n, insets)) {
            return insets
        }
        holder.n = insets
        val hasTopInset = insets != null && insets.getSystemWindowInsetTop() > 0
        holder.o = hasTopInset

        // With no top inset and no background there is nothing to draw, so drawing is switched
        // off.
        val willNotDraw: Boolean = !hasTopInset && holder.background == null
        holder.setWillNotDraw(willNotDraw)
        var insets = insets
        if (!insets.isConsumed()) {
            for (i in 0 until holder.childCount) {
                val child = holder.getChildAt(i)
                // Only children that fit system windows take part in inset dispatch.
                if (!ViewCompat.getFitsSystemWindows(child)) {
                    continue
                }
                val lp = child.getLayoutParams() as CoordinatorParams
                if (lp.behavior != null) {
                    // The behavior gets the insets first; once it consumes them, no later child does.
                    insets = lp.behavior!!.onApplyWindowInsets(holder, child, insets)
                    if (insets.isConsumed()) {
                        break
                    }
                }
            }
        }
        // Layout is requested whenever new insets were stored, whether or not a child consumed
        // them.
        holder.requestLayout()
        return insets
    }

    /**
     * Only the notification is passed to rewardListener; the RewardItem itself is not forwarded.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        val holder = holder as RewardHandler
        val delegate = holder.rewardListener
        delegate.onUserEarnedReward()
    }

    /**
     * The list alternates entries, so even indexes hold names and odd indexes hold values. Each
     * call adds exactly two entries, and only the value passes through trimValue.
     */
    fun appendField(name: String, value: String) {
        val holder = holder as ArrayList<String>
        holder.add(name)
        val data = StringUtils.trimValue(value).toString()
        val newElement = data
        holder.add(newElement)
    }

    /**
     * toTypedArray copies the list, so appends made after this call do not reach the returned
     * HeaderList.
     */
    fun toHeaders(): HeaderList {
        val holder = holder as ArrayList<String>
        val elements = holder.toTypedArray()
        return HeaderList(elements)
    }

    /**
     * Types 7 and 8 use a DispatchTask and every other type uses an AdRequestHolder. Each branch
     * calls the activity, sets the progress bar of progressInfo to 100, and then invokes the
     * payload callback in that order.
     */
    fun handleProgress(progressInfo: MultiTypeHolder) {
        when (type) {
            8 -> {
                val task = holder as DispatchTask
                val activity = task.target as SimpleAsyncGameActivity
                val view = activity.h()

                val progressHolder = progressInfo.holder as ProgressHolder
                val progressData = arrayOf(100)
                progressHolder.progressBar.progress = progressData[0]

                val callback = task.payload as com.google.android.datatransport.runtime.scheduling.jobscheduling.e_2
                callback.b(view)
            }
            7 -> {
                val task = holder as DispatchTask
                val activity = task.target as SimpleAsyncGameActivity
                activity.g()

                val progressHolder = progressInfo.holder as ProgressHolder
                val progressData = arrayOf(100)
                progressHolder.progressBar.progress = progressData[0]

                val callback = task.payload as com.google.android.datatransport.runtime.scheduling.jobscheduling.e_2
                callback.a()
            }
            else -> {
                val holder = holder as AdRequestHolder
                val host = holder.target as SimpleAsyncGameActivity
                host.i()

                val progressHolder2 = progressInfo.holder as ProgressHolder
                val progData = arrayOf(100)
                progressHolder2.progressBar.progress = progData[0]

                val action = holder.payload as androidx.core.view.inputmethod.a_2
                action.a()
            }
        }
    }

    /**
     * Synchronized on this so the add cannot interleave with poll, get or size.
     */
    @Synchronized
    fun addListener(listener: Listener) {
        val ringBuffer = holder as RingBuffer
        ringBuffer.add(listener)
    }

    @Synchronized
    override fun size(): Int {
        return (holder as RingBuffer).size()
    }

    /**
     * Two-level lookup: the outer map is keyed by type descriptor and the inner map by property
     * key. The result is null when either level is missing.
     */
    fun lookupValue(typeKey: TypeDescriptor, propertyKey: KeyNode): Any? {
        val holder = holder as ConcurrentHashMap<Any, Any>
        val snapshot = (holder.get(typeKey) as Map<Any?, Any?>?)
        val value = snapshot?.get(propertyKey)
        if (value != null) {
            return value
        }
        return null
    }

    override fun toString(): String {
        // Only type 22 uses the synchronized describe; all other types fall back to the default
        // Object text.
        return when (type) {
            22 -> {
                return describe()
            }
            else -> super.toString()
        }
    }

    /**
     * Scans name slots from the last pair backwards with a case-insensitive match, so the newest
     * value wins: for [a, 1, A, 2], findHeader("a") returns "2". On an empty list the start index
     * is -2 and the loop does not run.
     */
    fun findHeader(name: String): String? {
        val headerValues = holder as ArrayList<String?>

        for (i in headerValues.size - 2 downTo 0 step 2) {
            if (!name.equals(headerValues[i], ignoreCase = true)) {
                continue
            }
            val i2 = i + 1
            return headerValues.get(i2)
        }
        return null
    }

    /**
     * Reads the current value without locking; a concurrent setState may replace it right after.
     */
    fun getState(): ViewState {
        val holder = holder as StateFlow
        return holder.value as ViewState
    }

    /**
     * unmodifiableSet returns a view, not a copy, so later changes to the set show through it. The
     * lock covers only the creation of the view.
     */
    fun snapshot(): Set<Any?> {
        val holder = holder as HashSet<Any?>
        synchronized(holder) {
            val snapshotSet: Set<Any?> = Collections.unmodifiableSet(holder)
            return snapshotSet as Set<Any?>
        }
    }

    /**
     * Removes the item at head and clears its slot. When head catches up with tail, both are reset
     * to 0: with head 2 and tail 3, buffer[2] is returned and then both become 0. When head equals
     * tail, null is returned.
     */
    @Synchronized
    fun poll(): Any? {
        val holder: RingBuffer = holder as RingBuffer
        var i: Int = holder.head
        var tail: Int = holder.tail

        var result: Any? = null
        if (i != tail) {
            val buffer = holder.buffer as Array<Any?>
            result = buffer.get(i)
            buffer.set(i, null)
            i++
            holder.head = i
            if (i == tail) {
                holder.head = 0
                holder.tail = 0
            }
        }
        return result
    }

    /**
     * Removes every pair whose name matches, ignoring case. After the two removals, i -= 2 cancels
     * the following += 2, so the pair that shifted into place is checked next: [a, 1, A, 2, b, 3]
     * with "a" becomes [b, 3].
     */
    fun removeHeader(s: String) {
        val holder = holder as ArrayList<String>
        var i = 0
        while (i < holder.size) {
            if (s.equals(holder[i], ignoreCase = true)) {
                holder.removeAt(i)
                holder.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }
}
