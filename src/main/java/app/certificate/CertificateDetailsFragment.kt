/*
 * Builds and shows a list of label-value rows describing the signing certificate of an installed
 * package whose name arrives in the fragment arguments. onCreate either restores rows saved by
 * onSaveInstanceState or reads the package's first signer from PackageManager, parses it as an
 * X.509 certificate and turns its dates, digests, serial and distinguished-name fields into
 * InfoItem rows. The name helpers pull single attributes out of the principal's string form with
 * regular expressions. onViewCreated hands the same certificateInfos list to a DetailAdapter, so
 * the list is complete before the view exists.
 */
package app.certificate

import adapters.DetailAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.deviceinfo.DeviceReport
import com.tornerel.deviceinfo.activities.SplashActivity
import databinding.DualSideBinding
import java.io.ByteArrayInputStream
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.regex.Pattern
import javax.security.auth.x500.X500Principal
import models.InfoItem
import util.Md5Helper

class CertificateDetailsFragment : Fragment() {

    lateinit var fragmentAppDetailsDualSideBinding: DualSideBinding
    lateinit var appPackageName: String
    lateinit var signAlgorithm: String
    /**
     * Holds the rows in display order and is the value written to and read back from the saved
     * state under "certificateList".
     */
    var certificateInfos = ArrayList<InfoItem>()
    /**
     * Red stays only when there is no context; otherwise the "pref_select_color" preference
     * replaces it, defaulting to "#2F4FE3".
     */
    var accentColor = Color.RED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            val appName = it.getString("appName", "")
            val iconPath = it.getString("iconPath", "")
            appPackageName = it.getString("appPackageName", "")
            signAlgorithm = it.getString("signAlgorithm", "")
        }
        context?.let {
            accentColor = Color.parseColor(
                PreferenceManager.getDefaultSharedPreferences(it)
                    .getString("pref_select_color", "#2F4FE3")
            )
        }

        // On recreation the rows come from the bundle instead of rereading the package, so the
        // list is built once per fresh instance.
        if (savedInstanceState != null) {
            certificateInfos =
                savedInstanceState.getParcelableArrayList("certificateList")!!
        } else {
            // The algorithm row is added first, so it is present even when no certificate is read
            // because there is no context.
            certificateInfos.add(
                InfoItem("Sign Algorithm", signAlgorithm)
            )

            val packageName = appPackageName
            val certificate = context?.packageManager?.let { packageManager ->
                val signature: Signature = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES
                    ).signingInfo!!.apkContentsSigners[0]
                } else {
                    packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_SIGNATURES
                    ).signatures!![0]
                }
                // A Signature's bytes are the DER encoding of the signer's certificate, so the
                // X.509 factory parses them directly.
                val certificateFactory = CertificateFactory.getInstance("X509")
                val generated: Certificate = certificateFactory.generateCertificate(
                    ByteArrayInputStream(signature.toByteArray())
                )
                generated as X509Certificate
            }
            certificate?.let {
                val md5Helper = Md5Helper()

                // HH is a 24-hour clock, so 5 PM prints as 17, and the time is shown in the
                // device's default time zone.
                val dateFormat: DateFormat = SimpleDateFormat(
                    "dd-MM-yyyy, HH:mm:ss",
                    Locale.getDefault()
                )

                certificateInfos.add(
                    InfoItem(
                        "Valid From (dd-mm-yyyy, hh:mm:ss)",
                        dateFormat.format(it.notBefore)
                    )
                )

                certificateInfos.add(
                    InfoItem(
                        "Valid Until (dd-mm-yyyy, hh:mm:ss)",
                        dateFormat.format(it.notAfter)
                    )
                )

                // Both digests are taken over DER encodings: the whole certificate here and the
                // public key's encoded form below.
                certificateInfos.add(
                    InfoItem(
                        "Certificate MD5",
                        md5Helper.md5(it.encoded)
                    )
                )

                certificateInfos.add(
                    InfoItem(
                        "Public Key MD5",
                        md5Helper.md5(it.publicKey.encoded)
                    )
                )

                certificateInfos.add(
                    InfoItem(
                        "Serial Number",
                        it.serialNumber.toString()
                    )
                )

                // Issuer and subject rows share the same three helpers, each giving an empty
                // string when an attribute is absent.
                certificateInfos.add(
                    InfoItem(
                        "Issuer Name",
                        getCommonName(it.issuerX500Principal)
                    )
                )

                certificateInfos.add(
                    InfoItem(
                        "Issuer Organization",
                        getOrganization(it.issuerX500Principal)
                    )
                )

                certificateInfos.add(
                    InfoItem(
                        "Issuer Country",
                        getCountry(it.issuerX500Principal)
                    )
                )

                certificateInfos.add(
                    InfoItem(
                        "Subject Name",
                        getCommonName(it.subjectX500Principal)
                    )
                )

                certificateInfos.add(
                    InfoItem(
                        "Subject Organization",
                        getOrganization(it.subjectX500Principal)
                    )
                )

                certificateInfos.add(
                    InfoItem(
                        "Subject Country",
                        getCountry(it.subjectX500Principal)
                    )
                )
            }
        }
        // If DeviceReport.getInstance() throws NullPointerException, the splash activity is
        // started and the activities of this task affinity are finished.
        try {
            DeviceReport.getInstance()
        } catch (e: NullPointerException) {
            startActivity(
                Intent(
                    activity,
                    SplashActivity::class.java
                )
            )
            requireActivity().finishAffinity()
        }
    }

    /**
     * Returns the CN value of the principal, or an empty string for a blank name or when no CN
     * matches.
     */
    fun getCommonName(principal: X500Principal): String {
        val name = principal.name

        return if (name == null || name.isBlank()) {
            ""
        } else {
            // getName() returns RFC 2253 form, where special characters are backslash-escaped; the
            // backslashes are removed before matching.
            val corrected = name.replace("\\", "")
            extractField(corrected, "CN=([^,]*)")
        }
    }

    /**
     * Works like getCommonName but for the O attribute; the captured value ends at the next comma.
     */
    fun getOrganization(principal: X500Principal): String {
        val name = principal.name

        return if (name == null || name.isBlank()) {
            ""
        } else {
            val corrected = name.replace("\\", "")
            extractField(corrected, "O=([^,]*)")
        }
    }

    /**
     * Joins locality, state and country in that order with ", ". Example:
     * "CN=A,O=B,L=Paris,ST=IDF,C=FR" yields "Paris, IDF, FR".
     */
    fun getCountry(principal: X500Principal): String {
        val name = principal.name

        return if (name == null || name.isBlank()) {
            ""
        } else {
            val corrected = name.replace("\\", "")

            val location = StringBuilder()
            extractField(corrected, "L=([^,]*)").takeIf { !it.isBlank() }?.let {
                location.append(it).append(", ")
            }
            extractField(corrected, "ST=([^,]*)").takeIf { !it.isBlank() }?.let {
                location.append(it).append(", ")
            }
            extractField(corrected, "C=([^,]*)").takeIf { !it.isBlank() }?.let {
                location.append(it)
            }
            location.toString()
        }
    }

    /**
     * Yields capture group 1 of the first match of pattern in input, or an empty string when
     * nothing matches or the group did not take part; the pattern is compiled on every call.
     */
    fun extractField(input: String, pattern: String): String {
        val matcher = Pattern.compile(pattern).matcher(input)
        return if (matcher.find()) {
            val group = matcher.group(1)
            if (group != null) {
                group.replace("L=", "")
                group.replace("ST=", "")
                group.replace("C=", "")
            } else {
                ""
            }
        } else {
            ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        fragmentAppDetailsDualSideBinding = DualSideBinding.inflate(layoutInflater)
        return fragmentAppDetailsDualSideBinding.root
    }

    /**
     * Saves the built rows so onCreate can restore them without querying PackageManager again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList("certificateList", certificateInfos)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The empty view is hidden unconditionally; the list holds at least the sign-algorithm row
        // on both the fresh and the restored path.
        fragmentAppDetailsDualSideBinding.run {
            emptyView.visibility = View.GONE
            val arrayAdapter = DetailAdapter(
                certificateInfos,
                context,
                accentColor
            )
            recyclerView.adapter = arrayAdapter
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
    }
}
