package com.fenbeza.android.widgets.image

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenbeza.android.imageloader.FileIconLoader
import com.fenbeza.android.utils.GravatarUrlBuilder

/**
 * A person's round avatar (participants, link downloads, contacts, the account screen): the initials of the
 * name (or of the email) on a colour picked from the email, replaced by the person's picture when one loads.
 */
class SPAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun setUser(firstName: String?, lastName: String?, email: String?) {
        setAvatar(firstName, lastName, email)
    }

    fun setUserDetails(firstName: String?, lastName: String?, email: String?) {
        setAvatar(firstName, lastName, email)
    }

    /** A fixed picture, e.g. the phone book's contact picture; id names the contact. */
    fun setAvatar(drawable: Drawable?, id: String?) {
        Glide.with(this).clear(this)
        setImageDrawable(drawable)
        contentDescription = id
    }

    /** The initials only. */
    fun setAvatar(firstName: String?, lastName: String?, email: String?) {
        Glide.with(this).clear(this)
        setImageDrawable(InitialsDrawable(initialsOf(firstName, lastName, email), colorOf(email)))
    }

    /**
     * The initials, then the picture at url (the email's Gravatar when url is null) once it loads; listener or
     * errorListener is told how the load ended.
     */
    fun setAvatar(
        firstName: String?, lastName: String?, email: String?, url: String?,
        listener: FileIconLoader.ImageLoadListener?, errorListener: FileIconLoader.ImageLoadErrorListener?
    ) {
        val initials = InitialsDrawable(initialsOf(firstName, lastName, email), colorOf(email))
        val source = url ?: GravatarUrlBuilder(email).build()
        Glide.with(this).load(source).placeholder(initials).error(initials).circleCrop()
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    errorListener?.onError()
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    listener?.onSuccess()
                    return false
                }
            })
            .into(this)
    }

    private class InitialsDrawable(private val text: String, color: Int) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val letters = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            val radius = minOf(b.width(), b.height()) / 2f
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, circle)
            letters.textSize = radius * 0.8f
            val y = b.exactCenterY() - (letters.descent() + letters.ascent()) / 2f
            canvas.drawText(text, b.exactCenterX(), y, letters)
        }

        override fun setAlpha(alpha: Int) {
            circle.alpha = alpha
            letters.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circle.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    companion object {
        private val COLORS = intArrayOf(
            0xFF1E88E5.toInt(), 0xFF43A047.toInt(), 0xFFE53935.toInt(), 0xFF8E24AA.toInt(),
            0xFFFB8C00.toInt(), 0xFF00897B.toInt(), 0xFF6D4C41.toInt(), 0xFF3949AB.toInt()
        )

        /** "Jane Doe" gives "JD"; no name gives the first letter of the email; nothing gives "?". */
        internal fun initialsOf(firstName: String?, lastName: String?, email: String?): String {
            val first = firstName?.trim()?.firstOrNull()
            val last = lastName?.trim()?.firstOrNull()
            val initials = listOfNotNull(first, last).joinToString("")
            if (initials.isNotEmpty()) return initials.uppercase()
            return email?.trim()?.firstOrNull()?.uppercase() ?: "?"
        }

        private fun colorOf(email: String?): Int =
            COLORS[Math.floorMod((email ?: "").lowercase().hashCode(), COLORS.size)]
    }
}
