package descargar.historias.de.instagram.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import descargar.historias.de.instagram.R
import descargar.historias.de.instagram.adapter.UserMenuAdapter
import descargar.historias.de.instagram.database.UserEntity

/**
 * Account menu: lists the saved accounts, the current one checked, followed by two entries.
 * Tapping an entry closes the menu and hands its position to onAction: 0 removes the current
 * account, 1 adds an account. Picking an account goes to the listener set with
 * setMenuSelectedListener, which closes the menu itself once the switch is done.
 */
class AccountPopupWindow(
    context: Context?,
    users: List<UserEntity>?,
    private val onAction: (Int) -> Unit
) : PopupWindow(context) {

    /**
     * A null list shows no accounts, only the two fixed entries below.
     */
    private val adapter = UserMenuAdapter(users ?: emptyList())

    init {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        val view = LayoutInflater.from(context).inflate(R.layout.popup_account_menu, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvAccounts)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        view.findViewById<View>(R.id.tvRemoveAccount).setOnClickListener {
            // The menu closes before onAction runs, so whatever the action opens is not covered by
            // it.
            dismiss()
            onAction(0)
        }
        view.findViewById<View>(R.id.tvAddAccount).setOnClickListener {
            dismiss()
            // Position 1 adds an account, matching the contract in the class comment.
            onAction(1)
        }
        contentView = view
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun setMenuSelectedListener(menuSelectedListener: UserMenuAdapter.OnMenuSelectedListener) {
        adapter.setMenuSelectedListener(menuSelectedListener)
    }
}
