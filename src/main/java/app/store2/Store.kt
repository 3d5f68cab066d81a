/*
 * Store with identity, address, time zone, BigDecimal coordinates, amenity lists and departments,
 * including one primary department looked up before the others.
 */
package app.store2

import java.math.BigDecimal

interface Store {
    val amenities: List<String>
    val accessibility: List<String>
    val languages: List<String>
    val departments: List<Department>
    val storeName: String
    val storeNumber: Int
    val storeId: String
    val state: String
    val city: String
    /**
     * Parsed with ZoneId.of; an invalid value makes getLocalDateTime return null.
     */
    val timeZone: String
    val address: String
    val zipCode: String
    val primaryDepartment: Department
    val latitude: BigDecimal
    val longitude: BigDecimal
    val isHybrid: Boolean?

    companion object {
        const val sentinel = 0
    }
}
