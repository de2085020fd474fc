package fi.belsanor.ui

/**
 * Koko Home-layoutin järjestys + näkyvyys.
 *
 * Tallennusmuoto: pilkuin erotettu "id:0/1" jossa id on [HomeSection.id]
 * (tuntemattomat ja toistuvat ohitetaan, puuttuvat appendoidaan
 * oletusjärjestyksessä näkyvinä).
 */
data class HomeLayout(val sections: List<Pair<HomeSection, Boolean>>) {

  /** Onko osio näkyvissä; listasta puuttuva osio on oletuksena näkyvä. */
  fun isVisible(section: HomeSection): Boolean =
    sections.firstOrNull { it.first == section }?.second ?: true

  /** Pilkuin erotettu [HomeSection.id]:0/1-luettelo, jonka [parse] lukee takaisin. */
  fun encode(): String = sections.joinToString(",") { (s, v) -> "${s.id}:${if (v) 1 else 0}" }

  companion object {
    /** Oletus — kaikki [HomeSection]it näkyvinä enumin järjestyksessä. */
    val DEFAULT: HomeLayout = HomeLayout(HomeSection.entries.map { it to true })

    /** Tolerantti parsija — tyhjä tai puuttuva arvo antaa [DEFAULT]in,
     * tuntemattomat ja toistuvat itemit hypätään yli, puuttuvat
     * appendoidaan oletusjärjestyksessä näkyvinä. */
    fun parse(raw: String?): HomeLayout {
      if (raw.isNullOrBlank()) return DEFAULT
      val seen = mutableSetOf<HomeSection>()
      val parsed = mutableListOf<Pair<HomeSection, Boolean>>()
      raw.split(",").forEach { item ->
        val parts = item.split(":")
        if (parts.size != 2) return@forEach
        val section = HomeSection.fromId(parts[0]) ?: return@forEach
        // The first occurrence wins: with "a:0,a:1" for a known id a, the second item is dropped
        // and the section stays hidden.
        if (!seen.add(section)) return@forEach
        // Any value other than "1" hides the section, so "a:x" counts as hidden.
        parsed.add(section to (parts[1] == "1"))
      }
      // Sections missing from the stored string are appended visible, so every entry appears
      // exactly once.
      HomeSection.entries.forEach { s ->
        if (s !in seen) parsed.add(s to true)
      }
      return HomeLayout(parsed)
    }
  }
}
