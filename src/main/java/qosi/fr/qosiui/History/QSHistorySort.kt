/*
 * Keys that QSHistoryViewModel.sort can order history entries by.
 */
package qosi.fr.qosiui.History

enum class QSHistorySort {
    date,
    dlBitrate,
    ulBitrate,
    score,
    techno;
}
