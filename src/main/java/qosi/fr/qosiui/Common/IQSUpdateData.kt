package qosi.fr.qosiui.Common

interface IQSUpdateData {
    /**
     * Takes and returns nothing; implementers read their own data.
     */
    fun update()
}
