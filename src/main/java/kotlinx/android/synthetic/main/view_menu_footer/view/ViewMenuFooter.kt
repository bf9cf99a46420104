/*
 * View extensions for the menu footer's regulator and age-limit logos, the version text and the
 * rate button. Each is a findViewById on the receiver on every read. Unlike the Fragment
 * extensions they don't use requireView. They work only when called on a view that contains these
 * ids, and a missing id fails at the non-null type.
 */
package kotlinx.android.synthetic.main.view_menu_footer.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.lorveren.kindredkit.widget.textview.KindredFontTextView
import com.lorveren.kindredkit.widget.R

/**
 * Each logo is its own ImageView with its own visibility, so showing a subset means setting each
 * one.
 */
val View.image_menu_footer_mga_md: ImageView get() = findViewById(R.id.image_menu_footer_mga_md)
val View.image_menu_footer_adm_one: ImageView get() = findViewById(R.id.image_menu_footer_adm_one)
val View.image_menu_footer_adm_two: ImageView get() = findViewById(R.id.image_menu_footer_adm_two)
val View.image_menu_footer_gamcare: ImageView get() = findViewById(R.id.image_menu_footer_gamcare)
val View.image_menu_footer_internalit: ImageView get() = findViewById(R.id.image_menu_footer_internalit)
val View.image_menu_footer_spelinspektionen: ImageView get() = findViewById(R.id.image_menu_footer_spelinspektionen)
val View.image_menu_footer_kansspel_commissie: ImageView get() = findViewById(R.id.image_menu_footer_kansspel_commissie)
val View.image_menu_footer_spillemyndigheden: ImageView get() = findViewById(R.id.image_menu_footer_spillemyndigheden)
val View.image_menu_footer_eighteen_plus: ImageView get() = findViewById(R.id.image_menu_footer_eighteen_plus)
val View.image_menu_footer_gambling_commission: ImageView get() = findViewById(R.id.image_menu_footer_gambling_commission)
val View.image_menu_footer_twentyoneplus: ImageView get() = findViewById(R.id.image_menu_footer_twentyoneplus)
val View.image_menu_footer_playsafe: ImageView get() = findViewById(R.id.image_menu_footer_playsafe)
val View.image_menu_footer_commission_des_jeux_de_hasard: ImageView get() = findViewById(R.id.image_menu_footer_commission_des_jeux_de_hasard)
/**
 * The version text is a kit font text view, while rate_app_button below is a plain Button.
 */
val View.menu_version_textview: KindredFontTextView get() = findViewById(R.id.menu_version_textview)
val View.rate_app_button: Button get() = findViewById(R.id.rate_app_button)
