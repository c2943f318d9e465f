package descargar.historias.de.instagram.model

import java.io.Serializable

/**
 * Serializable, with all fields set after construction. read and enabled start false, and
 * timestamp starts null.
 */
class NotificationItem @JvmOverloads constructor() : Serializable {
    var title: String? = null
    var subtitle: String? = null
    var message: String? = null
    var detail: String? = null
    var read: Boolean = false
    var enabled: Boolean = false
    var timestamp: Long? = null
    var isRead: Boolean
        get() = read
        @JvmName("setIsRead") set(value) { read = value }
    var isEnabled: Boolean
        get() = enabled
        @JvmName("setIsEnabled") set(value) { enabled = value }
}
