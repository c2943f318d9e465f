package descargar.historias.de.instagram.utils

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that starts collapsed to a few lines, ending in an ellipsis, and shows the whole
 * text once expanded. toggle switches between the two.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var expanded = false
    /**
     * Lines shown while collapsed.
     */
    private val collapsedLines = 2

    init {
        maxLines = collapsedLines
        // The ellipsis shows only while maxLines actually cuts the text.
        ellipsize = TextUtils.TruncateAt.END
    }

    fun isExpanded(): Boolean {
        return expanded
    }

    fun toggle() {
        expanded = !expanded
        // Int.MAX_VALUE lifts the line limit. ellipsize stays END, but nothing is cut.
        maxLines = if (expanded) Int.MAX_VALUE else collapsedLines
    }
}
