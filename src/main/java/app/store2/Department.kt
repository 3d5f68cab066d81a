/*
 * Department with weekly hours, contact and phone numbers, a status and an optional current
 * status.
 */
package app.store2

interface Department {
    val name: String
    val hours: List<DayHours>
    val contactNumbers: List<ContactNumber>
    val phoneNumbers: List<PhoneNumber>
    val status: StoreStatus
    val currentStatus: StoreStatus?
}
