/*
 * A dialog fragment that lists the Chat values by title and reports the tapped one to the listener
 * set through setOnChatSelectedListener. The tapped index maps back to the right Chat because the
 * titles are built from the same Chat.values() array in the same order; a null listener is
 * skipped.
 */
package dssl.client.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dssl.client.R

/**
 * Lets the user choose the messenger to write to support in.
 */
class SupportDialog : DialogFragment() {

    /**
     * title is the list text; each constant added here becomes another entry.
     */
    enum class Chat(val title: String) {
        VIBER("Viber"),
        TELEGRAM("Telegram"),
    }

    interface OnChatSelectedListener {
        fun onChatSelected(chat: Chat)
    }

    private var listener: OnChatSelectedListener? = null

    fun setOnChatSelectedListener(listener: OnChatSelectedListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val chats = Chat.values()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.support_chat_title)
            .setItems(chats.map { it.title }.toTypedArray()) { _, which -> listener?.onChatSelected(chats[which]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
