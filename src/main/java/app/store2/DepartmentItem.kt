package app.store2

internal interface DepartmentItem {
    val imageUrl: String
    val label: String
    val accessibilityString: String
    val id: String
}
