/*
 * Stand-in for the app's real server (stubs/server): one method per call the app makes. Each
 * takes the posted JSON object and answers a JSON object computed from the Store. Keys follow
 * the app's calling code. api_auth is accepted whatever it holds.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import static stubserver.Store.copy;
import static stubserver.Store.idSet;
import static stubserver.Store.none;
import static stubserver.Store.obj;
import static stubserver.Store.s;

final class Handlers {
    /** Requests per page of NewPaginatedComplaintListAPI (the list's paging counts in blocks of 20). */
    static final int PAGE_SIZE = 20;
    /** The app's own password rule (HelperStatics.isPasswordValid). */
    private static final Pattern PASSWORD_RULE = Pattern.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,20})");

    private final Store st;
    private final Random random = new Random();

    Handlers(Store store) {
        this.st = store;
    }

    private static JsonObject ok(String message) {
        return obj("result", "true", "message", message);
    }

    private static JsonObject fail(String message) {
        return obj("result", "false", "message", message);
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    // ---------------------------------------------------------------- sign-in and passwords

    /** loginAPI {mobile_number, password (Base64 of UTF-8)} -> result "0" + employee{...}, else result "1" + message. */
    JsonObject loginAPI(JsonObject q) {
        JsonObject e = st.employeeByMobile(s(q, "mobile_number"));
        String pw = Store.unBase64(s(q, "password"));
        if (e == null || pw == null || !pw.equals(s(e, "password"))) {
            return obj("result", "1", "message", "Invalid mobile number or password / गलत मोबाइल नंबर या पासवर्ड");
        }
        JsonObject r = obj("result", "0", "message", "Login successful / लॉगिन सफल");
        r.add("employee", st.employeeView(e));
        return r;
    }

    /**
     * ForgotPassAPI: request {api_auth, mobile_number}. Gives that employee a new generated
     * password (it meets the app's password rule) and "sends" it by SMS, i.e. adds it to the
     * server's SMS log. Response {result "0", message} on success; {result "1", message} for a
     * number no employee has. Sign-in then takes the new password only.
     */
    JsonObject ForgotPassAPI(JsonObject q) {
        JsonObject e = st.employeeByMobile(s(q, "mobile_number"));
        if (e == null) {
            return obj("result", "1", "message", "This mobile number is not registered / यह मोबाइल नंबर पंजीकृत नहीं है");
        }
        String pw = "Mela@" + (1000 + random.nextInt(9000));
        e.addProperty("password", pw);
        st.logSms("", "", s(e, "mobile_number_1"), "Your new password is " + pw + " / आपका नया पासवर्ड " + pw + " है", "forgot_password");
        return obj("result", "0", "message", "A new password has been sent by SMS to " + s(e, "mobile_number_1")
                + " / नया पासवर्ड SMS द्वारा भेजा गया है");
    }

    /**
     * ChangePassAPI: request {api_auth, mobile_number, old_password, new_password}, both
     * passwords Base64 of UTF-8. When the old one is right and the new one meets the app's
     * password rule (a digit, a lower- and an upper-case letter, one of @#$%, 6 to 20 long) the
     * password changes: {result "0", message}. Otherwise {result "1", message} and nothing changes.
     */
    JsonObject ChangePassAPI(JsonObject q) {
        JsonObject e = st.employeeByMobile(s(q, "mobile_number"));
        String oldPw = Store.unBase64(s(q, "old_password")), newPw = Store.unBase64(s(q, "new_password"));
        if (e == null || oldPw == null || !oldPw.equals(s(e, "password"))) {
            return obj("result", "1", "message", "Mobile number or old password is wrong / मोबाइल नंबर या पुराना पासवर्ड गलत है");
        }
        if (newPw == null || !PASSWORD_RULE.matcher(newPw).matches()) {
            return obj("result", "1", "message", "The new password must have 6-20 characters with a digit, a small and a capital letter and one of @#$% / "
                    + "नए पासवर्ड में 6-20 अक्षर, एक अंक, एक छोटा व एक बड़ा अक्षर और @#$% में से एक होना चाहिए");
        }
        e.addProperty("password", newPw);
        return obj("result", "0", "message", "Password changed / पासवर्ड बदल दिया गया");
    }

    // ---------------------------------------------------------------- dashboard, profile, masters

    /** GetTotalComplaintsCount {api_auth[, emp_id]} -> result "true", RequestCount{totalRequests, totalResolvedRequests, totalInprogressRequests, totalnewRequests, ...}. */
    JsonObject GetTotalComplaintsCount(JsonObject q) {
        Map<String, Integer> c = countByStatus(st.visibleRequests(st.employee(s(q, "emp_id"))));
        JsonObject r = ok("");
        r.add("RequestCount", obj("totalRequests", c.get("all"), "totalResolvedRequests", c.get(Store.RESOLVED),
                "totalInprogressRequests", c.get(Store.IN_PROGRESS), "totalnewRequests", c.get(Store.NEW),
                "totalTransferredRequests", c.get(Store.TRANSFERRED), "totalReopenedRequests", c.get(Store.REOPENED)));
        return r;
    }

    private static Map<String, Integer> countByStatus(List<JsonObject> reqs) {
        Map<String, Integer> c = new LinkedHashMap<>();
        for (String k : new String[] {"all", Store.NEW, Store.IN_PROGRESS, Store.TRANSFERRED, Store.RESOLVED, Store.REOPENED}) {
            c.put(k, 0);
        }
        for (JsonObject r : reqs) {
            c.put("all", c.get("all") + 1);
            String stt = s(r, "cmpl_status_id");
            if (c.containsKey(stt)) {
                c.put(stt, c.get(stt) + 1);
            }
        }
        return c;
    }

    /** TaskRelatedAPI {emp_id (or emp_code), ...} -> tasks, additional tasks, shift, duty area (KML URL), supervisor, request count. */
    JsonObject TaskRelatedAPI(JsonObject q) {
        JsonObject e = st.employee(s(q, "emp_id"));
        if (e == null) {
            for (JsonObject x : st.employees.values()) {
                if (!s(q, "emp_code").isEmpty() && s(q, "emp_code").equals(s(x, "emp_code"))) {
                    e = x;
                }
            }
        }
        if (e == null) {
            return fail("Unknown employee");
        }
        JsonObject r = ok("");
        JsonArray t = taskList(e, "tasks"), at = taskList(e, "additional_tasks");
        r.add("TaskDetails", t);
        r.add("AdditionalTaskDetails", at);
        r.addProperty("Taskmessage", t.size() == 0 ? "No task assigned / कोई कार्य नहीं सौंपा गया" : "");
        r.addProperty("Additionaltaskmessage", at.size() == 0 ? "No additional task / कोई अतिरिक्त कार्य नहीं" : "");
        JsonArray shifts = new JsonArray();
        JsonObject sh = Store.find(st.shifts, "shift_id", s(e, "shift_id"));
        if (sh != null) {
            shifts.add(sh.deepCopy());
        }
        r.add("ShiftDetails", shifts);
        JsonObject du = Store.find(st.dutyAreas, "duty_id", s(e, "duty_id"));
        if (du != null) {
            JsonObject d = copy(du, "duty_id", "duty_area_descr_hi", "duty_area_descr_en");
            d.addProperty("kml_file_path", st.kmlUrl(s(du, "kml")));
            r.add("DutyAreaKMLfilePath", d);
        }
        JsonArray sup = new JsonArray();
        JsonObject se = st.employee(s(e, "supervisor_emp_id"));
        if (se != null) {
            sup.add(st.contactCard(se));
        }
        r.add("SupervisorDetails", sup);
        r.addProperty("Supervisormessage", se == null ? "No supervisor / कोई पर्यवेक्षक नहीं" : "");
        r.addProperty("ComplaintsDetails", String.valueOf(st.visibleRequests(e).size()));
        return r;
    }

    private JsonArray taskList(JsonObject e, String key) {
        JsonArray out = new JsonArray();
        JsonArray ids = e.getAsJsonArray(key);
        if (ids != null) {
            for (JsonElement id : ids) {
                JsonObject t = Store.find(st.tasks, "task_id", id.getAsString());
                if (t != null) {
                    out.add(t.deepCopy());
                }
            }
        }
        return out;
    }

    /** RoleZoneSectorAPI {emp_id, role_id} -> departmentList[], zoneList[]{..., sectorList[]}, roleList[]. */
    JsonObject RoleZoneSectorAPI(JsonObject q) {
        JsonObject r = ok("");
        JsonArray deps = new JsonArray();
        for (JsonElement d : st.departments) {
            deps.add(copy(d.getAsJsonObject(), "dept_id", "dept_code", "dept_name_hi", "dept_name_en"));
        }
        r.add("departmentList", deps);
        r.add("zoneList", zoneList());
        r.add("roleList", st.roles.deepCopy());
        return r;
    }

    private JsonArray zoneList() {
        JsonArray zs = new JsonArray();
        for (JsonElement ze : st.zones) {
            JsonObject z = ze.getAsJsonObject();
            JsonObject v = copy(z, "zone_id", "zone_name_hi", "zone_name_en", "zone_color");
            v.addProperty("zone_kml_filepath", st.kmlUrl(s(z, "kml")));
            JsonArray secs = new JsonArray();
            for (JsonElement se : z.getAsJsonArray("sectors")) {
                JsonObject sv = copy(se.getAsJsonObject(), "sector_id", "sector_name_hi", "sector_name_en", "sec_color");
                sv.addProperty("sector_kml_filepath", st.kmlUrl(s(se.getAsJsonObject(), "kml")));
                secs.add(sv);
            }
            v.add("sectorList", secs);
            zs.add(v);
        }
        return zs;
    }

    /** GetDepartmentDesignationMaster -> DepartmentList[]{..., DesignationList[]}, HeadDesignationList[]{desg_name_hi/en, role_id}. */
    JsonObject GetDepartmentDesignationMaster(JsonObject q) {
        JsonObject r = ok("");
        JsonArray deps = new JsonArray();
        for (JsonElement d : st.departments) {
            JsonObject v = copy(d.getAsJsonObject(), "dept_id", "dept_code", "dept_name_hi", "dept_name_en");
            v.add("DesignationList", d.getAsJsonObject().getAsJsonArray("DesignationList").deepCopy());
            deps.add(v);
        }
        r.add("DepartmentList", deps);
        r.add("HeadDesignationList", st.headDesignations.deepCopy());
        return r;
    }

    // ---------------------------------------------------------------- requests

    /**
     * NewPaginatedComplaintListAPI {emp_id, page_no, search_cmpl_id, search_status_id,
     * search_dept_id, search_zone_id, search_sector_id} -> TotalComplaintCount (all matches),
     * ComplaintDetails[] (page page_no, 20 a page, newest first). Empty or "0" means no filter;
     * the zone, sector and department filters also take comma lists. Only requests the employee
     * sees (Store.sees) are listed.
     */
    JsonObject NewPaginatedComplaintListAPI(JsonObject q) {
        JsonObject e = st.employee(s(q, "emp_id"));
        if (e == null) {
            JsonObject r = fail("Unknown employee");
            r.addProperty("TotalComplaintCount", "0");
            r.add("ComplaintDetails", new JsonArray());
            return r;
        }
        String id = s(q, "search_cmpl_id").trim();
        Set<String> stt = idSet(s(q, "search_status_id")), dep = idSet(s(q, "search_dept_id")),
                zon = idSet(s(q, "search_zone_id")), sec = idSet(s(q, "search_sector_id"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject r : st.visibleRequests(e)) {
            if ((none(id) || id.equals(s(r, "cmpl_id")))
                    && (stt.isEmpty() || stt.contains(s(r, "cmpl_status_id")))
                    && (dep.isEmpty() || dep.contains(s(r, "dept_id")))
                    && (zon.isEmpty() || zon.contains(s(r, "zone_id")))
                    && (sec.isEmpty() || sec.contains(s(r, "sector_id")))) {
                hits.add(r);
            }
        }
        int page = Math.max(1, Store.toInt(s(q, "page_no"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            list.add(st.requestView(hits.get(i)));
        }
        JsonObject r = ok(hits.isEmpty() ? "No request found / कोई अनुरोध नहीं मिला" : "");
        r.addProperty("TotalComplaintCount", String.valueOf(hits.size()));
        r.addProperty("page_no", String.valueOf(page));
        r.addProperty("page_size", String.valueOf(PAGE_SIZE));
        r.add("ComplaintDetails", list);
        return r;
    }

    /** GetComplaintsAPI {emp_id} -> ComplaintDetails[] (every request the employee sees). */
    JsonObject GetComplaintsAPI(JsonObject q) {
        JsonObject e = st.employee(s(q, "emp_id"));
        JsonArray list = new JsonArray();
        if (e != null) {
            for (JsonObject r : st.visibleRequests(e)) {
                list.add(st.requestView(r));
            }
        }
        JsonObject r = e == null ? fail("Unknown employee") : ok("");
        r.add("ComplaintDetails", list);
        return r;
    }

    /**
     * RequestStatusCallAPI {cmpl_id, cmpl_status, updated_by, and for a resolution optional
     * resolve_comment, cmpl_photo_name (Base64 JPEG), resl_photo_lat, resl_photo_log, for a
     * re-opening optional reopen_comment} -> result
     * "true", message, ComplaintDetails[the changed request]; result "false" + message when the
     * request or status is unknown or the change is not allowed. Statuses: "1" in progress,
     * "2" resolved, "3" transferred, "4" new, "5" re-opened. Re-open ("5") needs a resolved
     * request; a resolved one is not put in progress (re-open it first). Resolving stamps the
     * resolution date; re-opening clears it and keeps its comment (the resolution comment and
     * photo stay).
     */
    JsonObject RequestStatusCallAPI(JsonObject q) {
        JsonObject r = st.request(s(q, "cmpl_id"));
        String to = s(q, "cmpl_status").trim();
        if (r == null) {
            return fail("Unknown request " + s(q, "cmpl_id"));
        }
        if (st.status(to) == null) {
            return fail("Unknown status " + to);
        }
        String from = s(r, "cmpl_status_id");
        if (Store.REOPENED.equals(to) && !Store.RESOLVED.equals(from)) {
            return fail("Only a resolved request can be re-opened / केवल निराकृत अनुरोध पुनः खोला जा सकता है");
        }
        if (Store.RESOLVED.equals(from) && !Store.REOPENED.equals(to) && !Store.RESOLVED.equals(to)) {
            return fail("This request is resolved; re-open it first / यह अनुरोध निराकृत है, पहले इसे पुनः खोलें");
        }
        if (Store.RESOLVED.equals(to)) {
            String when = Store.now();
            r.addProperty("cmpl_resolved_date", when);
            r.addProperty("cmpl_resolution", when);
            r.addProperty("resl_comment", !s(q, "resolve_comment").isEmpty() ? s(q, "resolve_comment") : s(q, "resl_comment"));
            String photo = st.keepPhoto(s(q, "cmpl_photo_name"), "resl_" + s(r, "cmpl_id") + ".jpg");
            if (!photo.isEmpty()) {
                r.addProperty("resl_photo_name1", photo);
            }
            r.addProperty("resl_photo_lat", none(s(q, "resl_photo_lat")) ? "null" : s(q, "resl_photo_lat"));
            r.addProperty("resl_photo_log", none(s(q, "resl_photo_log")) ? "null" : s(q, "resl_photo_log"));
        } else if (Store.REOPENED.equals(to)) {
            r.addProperty("reopen_comment", s(q, "reopen_comment"));
            r.addProperty("cmpl_resolved_date", "");
            r.addProperty("cmpl_resolution", "");
        }
        r.addProperty("cmpl_status_id", to);
        r.addProperty("updated_by", s(q, "updated_by"));
        r.addProperty("updated_date", Store.now());
        JsonObject out = ok("Request " + s(r, "cmpl_id") + " is now " + s(st.status(to), "status_en")
                + " / अनुरोध " + s(r, "cmpl_id") + " अब " + s(st.status(to), "status_hi") + " है");
        JsonArray one = new JsonArray();
        one.add(st.requestView(r));
        out.add("ComplaintDetails", one);
        return out;
    }

    /** ComplaintMasterAPI -> ComplaintMasterData{Service[]{cmpl_nature_id, ..., parent_complaint_nature, NatureComplaint[]}, LocationType[]}. */
    JsonObject ComplaintMasterAPI(JsonObject q) {
        JsonObject r = ok("");
        JsonObject m = new JsonObject();
        m.add("Service", st.services.deepCopy());
        m.add("LocationType", st.locationTypes.deepCopy());
        r.add("ComplaintMasterData", m);
        return r;
    }

    /** RequestLocationMasterAPI {location_type (English or Hindi name; empty = all)} -> NearestElectricPole[] (ElePoleModel keys). */
    JsonObject RequestLocationMasterAPI(JsonObject q) {
        JsonArray out = placesOfType(s(q, "location_type"), "");
        JsonObject r = out.size() > 0 ? ok("") : fail("No location of this type / इस प्रकार का कोई स्थान नहीं");
        r.add("NearestElectricPole", out);
        return r;
    }

    /** Locations of a type whose names or address contain text (both case-insensitive; empty = any), with sector names and KML URL. */
    private JsonArray placesOfType(String type, String text) {
        JsonArray out = new JsonArray();
        for (JsonElement le : st.locations) {
            JsonObject l = le.getAsJsonObject();
            boolean typeOk = none(type) || type.trim().equalsIgnoreCase(s(l, "location_type_en"))
                    || type.trim().equals(s(l, "location_type_hi"));
            boolean textOk = text.trim().isEmpty() || Store.containsIgnoreCase(s(l, "reference_name_en"), text.trim())
                    || Store.containsIgnoreCase(s(l, "reference_name_hi"), text.trim())
                    || Store.containsIgnoreCase(s(l, "address_en"), text.trim())
                    || Store.containsIgnoreCase(s(l, "address_hi"), text.trim());
            if (typeOk && textOk) {
                JsonObject v = l.deepCopy();
                JsonObject sec = st.sector(s(l, "sector_id"));
                v.addProperty("location_type", s(l, "location_type_en"));
                v.addProperty("sector_name_en", s(sec, "sector_name_en"));
                v.addProperty("sector_name_hi", s(sec, "sector_name_hi"));
                v.addProperty("kml_filepath", sec == null ? "" : st.kmlUrl(s(sec, "kml")));
                out.add(v);
            }
        }
        return out;
    }

    /**
     * ComplaintSaveAPI {cmpl_status, cmpl_raised_by (emp_id), created_by, service_id, location_id,
     * cmpl_descr, cmpl_type, cmpl_mobile_num, cmpl_photo_name (Base64 JPEG or ""), cmpl_lat,
     * cmpl_log, cmpl_photo_lat, cmpl_photo_log} -> result "true", CompId, message. The request's
     * department is its service's; it goes to that department's field staff in its sector (else
     * zone). location_id is the chosen place's location id.
     */
    JsonObject ComplaintSaveAPI(JsonObject q) {
        JsonObject svc = st.service(s(q, "service_id"));
        if (svc == null) {
            return fail("Please choose a service / कृपया सेवा चुनें");
        }
        if (s(q, "cmpl_descr").trim().isEmpty()) {
            return fail("Please describe the request / कृपया अनुरोध का विवरण दें");
        }
        String status = none(s(q, "cmpl_status")) ? Store.NEW : s(q, "cmpl_status").trim();
        if (st.status(status) == null) {
            return fail("Unknown status " + status);
        }
        JsonObject loc = st.location(s(q, "location_id"));
        if (loc == null) {
            return fail("Please choose a location / कृपया स्थान चुनें");
        }
        String zoneId = s(loc, "zone_id"), sectorId = s(loc, "sector_id");
        int id = st.requests.isEmpty() ? 1001 : st.requests.lastKey() + 1;
        String dept = s(svc, "dept_id");
        JsonObject r = obj("cmpl_id", id, "service_id", s(svc, "service_id"),
                "cmpl_type", none(s(q, "cmpl_type")) ? s(svc, "nature_id") : s(q, "cmpl_type"),
                "location_id", s(loc, "location_id"), "zone_id", zoneId, "sector_id", sectorId, "dept_id", dept,
                "cmpl_descr", s(q, "cmpl_descr").trim(), "cmpl_status_id", status, "cmpl_raised_date", Store.now(),
                "cmpl_raised_by", s(q, "cmpl_raised_by"), "created_by", s(q, "created_by"),
                "cmpl_mobile_num", s(q, "cmpl_mobile_num"), "complaintAssignEmpId", st.autoAssign(dept, zoneId, sectorId),
                "cmpl_lat", coord(s(q, "cmpl_lat")), "cmpl_log", coord(s(q, "cmpl_log")),
                "cmpl_photo_lat", coord(s(q, "cmpl_photo_lat")), "cmpl_photo_log", coord(s(q, "cmpl_photo_log")),
                "cmpl_photo_name", st.keepPhoto(s(q, "cmpl_photo_name"), "cmpl_" + id + ".jpg"),
                "transfer_dept_id", "", "transfer_comment", "", "resl_comment", "", "resl_photo_name1", "",
                "resl_photo_lat", "null", "resl_photo_log", "null", "cmpl_resolved_date", "", "cmpl_resolution", "");
        st.requests.put(id, r);
        JsonObject out = ok("Your request has been registered / आपका अनुरोध दर्ज किया गया");
        out.addProperty("CompId", String.valueOf(id));
        return out;
    }

    private static String coord(String v) {
        try {
            Double.parseDouble(v.trim());
            return v.trim();
        } catch (RuntimeException e) {
            return "null";
        }
    }

    /** TranferRequestMasterAPI {dept_id, location_id} -> CmplTransferDepartment[] (the other departments), CmplTransferEmployeeList[] (employees of dept_id). */
    JsonObject TranferRequestMasterAPI(JsonObject q) {
        String dept = s(q, "dept_id");
        JsonArray deps = new JsonArray(), emps = new JsonArray();
        for (JsonElement d : st.departments) {
            if (!dept.equals(s(d.getAsJsonObject(), "dept_id"))) {
                deps.add(copy(d.getAsJsonObject(), "dept_id", "dept_code", "dept_name_hi", "dept_name_en"));
            }
        }
        for (JsonObject e : st.employees.values()) {
            if (dept.equals(s(e, "dept_id"))) {
                emps.add(st.contactCard(e));
            }
        }
        JsonObject r = ok("");
        r.add("CmplTransferDepartment", deps);
        r.add("CmplTransferEmployeeList", emps);
        return r;
    }

    /**
     * TranferRequestCallAPI {cmpl_id, transfer_comment, cmpl_status "3", updated_by, trns_flag
     * "emp"|"dept", dept_id, cmpl_assigned_to "12,15"} -> result "true" + message. "emp" assigns
     * the listed employees; "dept" moves the request to dept_id and to that department's field
     * staff in its sector (else zone). Either way the status becomes "3" (transferred).
     */
    JsonObject TranferRequestCallAPI(JsonObject q) {
        JsonObject r = st.request(s(q, "cmpl_id"));
        if (r == null) {
            return fail("Unknown request " + s(q, "cmpl_id"));
        }
        if (Store.RESOLVED.equals(s(r, "cmpl_status_id"))) {
            return fail("A resolved request cannot be transferred / निराकृत अनुरोध स्थानांतरित नहीं हो सकता");
        }
        String flag = s(q, "trns_flag").trim(), dept = s(q, "dept_id").trim();
        if ("emp".equals(flag)) {
            Set<String> ids = idSet(s(q, "cmpl_assigned_to"));
            if (ids.isEmpty()) {
                return fail("Please choose employees / कृपया कर्मचारी चुनें");
            }
            for (String id : ids) {
                if (st.employee(id) == null) {
                    return fail("Unknown employee " + id);
                }
            }
            r.addProperty("complaintAssignEmpId", String.join(",", ids));
            if (st.dept(dept) != null) {
                r.addProperty("dept_id", dept);
            }
        } else if ("dept".equals(flag)) {
            if (st.dept(dept) == null) {
                return fail("Please choose a department / कृपया विभाग चुनें");
            }
            r.addProperty("dept_id", dept);
            r.addProperty("complaintAssignEmpId", st.autoAssign(dept, s(r, "zone_id"), s(r, "sector_id")));
        } else {
            return fail("trns_flag must be emp or dept");
        }
        r.addProperty("transfer_dept_id", s(r, "dept_id"));
        r.addProperty("transfer_comment", s(q, "transfer_comment"));
        r.addProperty("cmpl_status_id", Store.TRANSFERRED);
        r.addProperty("updated_by", s(q, "updated_by"));
        r.addProperty("updated_date", Store.now());
        return ok("Request " + s(r, "cmpl_id") + " transferred / अनुरोध " + s(r, "cmpl_id") + " स्थानांतरित किया गया");
    }

    /**
     * ZoneWiseComplaintCountAPI: request {api_auth, emp_id, role_id}. Counts the requests the
     * employee sees. Response {result "true", message, TotalComplaintCount, ZoneWiseCount[]}: each
     * zone {zone_id, zone_name_hi/en, zone_color, zone_icon, noofcomplaints,
     * SectorComplaintDetailsbyZoneid[]}; each sector {sector_id, sector_name_hi/en, sec_color,
     * zone_id, noofcomplaints, cmpl_id / cmpl_status / location_id (comma lists of its requests),
     * DepartmentComplaintDetailsbySecter[]}; each department {dept_id, dept_name_hi/en,
     * dept_color, noofcomplaints}. Every zone and sector is listed (zero counts too), departments
     * only with requests. Requests with no zone or no sector go to an entry with id "0" and
     * empty names (the app shows its "entire mela" / "sector level" label for those).
     */
    JsonObject ZoneWiseComplaintCountAPI(JsonObject q) {
        JsonObject e = st.employee(s(q, "emp_id"));
        if (e == null) {
            return fail("Unknown employee");
        }
        List<JsonObject> reqs = st.visibleRequests(e);
        JsonArray out = new JsonArray();
        List<JsonObject> zoneDefs = new ArrayList<>();
        for (JsonElement z : st.zones) {
            zoneDefs.add(z.getAsJsonObject());
        }
        zoneDefs.add(obj("zone_id", "0", "sectors", new JsonArray()));
        for (JsonObject z : zoneDefs) {
            String zid = s(z, "zone_id");
            List<JsonObject> inZone = new ArrayList<>();
            for (JsonObject r : reqs) {
                String rz = none(s(r, "zone_id")) ? "0" : s(r, "zone_id");
                if (zid.equals(rz)) {
                    inZone.add(r);
                }
            }
            if ("0".equals(zid) && inZone.isEmpty()) {
                continue;
            }
            JsonObject zv = copy(z, "zone_id", "zone_name_hi", "zone_name_en", "zone_color");
            zv.addProperty("zone_icon", "");
            zv.addProperty("noofcomplaints", String.valueOf(inZone.size()));
            List<JsonObject> secDefs = new ArrayList<>();
            for (JsonElement se : z.getAsJsonArray("sectors")) {
                secDefs.add(se.getAsJsonObject());
            }
            secDefs.add(obj("sector_id", "0"));
            JsonArray secs = new JsonArray();
            for (JsonObject sd : secDefs) {
                String sid = s(sd, "sector_id");
                List<JsonObject> inSec = new ArrayList<>();
                for (JsonObject r : inZone) {
                    if (sid.equals(none(s(r, "sector_id")) ? "0" : s(r, "sector_id"))) {
                        inSec.add(r);
                    }
                }
                if ("0".equals(sid) && inSec.isEmpty()) {
                    continue;
                }
                JsonObject sv = copy(sd, "sector_id", "sector_name_hi", "sector_name_en", "sec_color");
                sv.addProperty("zone_id", zid);
                sv.addProperty("noofcomplaints", String.valueOf(inSec.size()));
                List<String> ids = new ArrayList<>(), sts = new ArrayList<>(), locs = new ArrayList<>();
                for (JsonObject r : inSec) {
                    ids.add(s(r, "cmpl_id"));
                    sts.add(s(r, "cmpl_status_id"));
                    locs.add(s(r, "location_id"));
                }
                sv.addProperty("cmpl_id", String.join(",", ids));
                sv.addProperty("cmpl_status", String.join(",", sts));
                sv.addProperty("location_id", String.join(",", locs));
                JsonArray deps = new JsonArray();
                for (JsonElement de : st.departments) {
                    JsonObject d = de.getAsJsonObject();
                    int n = 0;
                    for (JsonObject r : inSec) {
                        n += s(d, "dept_id").equals(s(r, "dept_id")) ? 1 : 0;
                    }
                    if (n > 0) {
                        JsonObject dv = copy(d, "dept_id", "dept_name_hi", "dept_name_en", "dept_color");
                        dv.addProperty("noofcomplaints", String.valueOf(n));
                        deps.add(dv);
                    }
                }
                sv.add("DepartmentComplaintDetailsbySecter", deps);
                secs.add(sv);
            }
            zv.add("SectorComplaintDetailsbyZoneid", secs);
            out.add(zv);
        }
        JsonObject r = ok("");
        r.addProperty("TotalComplaintCount", String.valueOf(reqs.size()));
        r.add("ZoneWiseCount", out);
        return r;
    }

    /**
     * ReportsAPI: request {api_auth, emp_id, report_type, from_date, to_date, zone_id, dept_id}.
     * report_type "1" employee-wise (requests assigned to each employee), "2" department-wise,
     * "3" zone-wise. Dates are dd-MM-yyyy, dd/MM/yyyy or yyyy-MM-dd and bound the raised date
     * (both ends included; empty = open). zone_id / dept_id: empty or "0" = all. Only requests
     * the employee sees count. Response {result "true", message, report_type, from_date, to_date,
     * total, ReportData[]{row_id, name_hi, name_en, total, new_count, inprogress_count,
     * transferred_count, resolved_count, reopened_count}}, rows with at least one request.
     */
    JsonObject ReportsAPI(JsonObject q) {
        JsonObject e = st.employee(s(q, "emp_id"));
        String type = s(q, "report_type").trim();
        if (e == null) {
            return fail("Unknown employee");
        }
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
            return fail("report_type must be 1 (employee-wise), 2 (department-wise) or 3 (zone-wise)");
        }
        LocalDate from = Store.date(s(q, "from_date")), to = Store.date(s(q, "to_date"));
        if ((!none(s(q, "from_date")) && from == null) || (!none(s(q, "to_date")) && to == null)) {
            return fail("Dates must be dd-MM-yyyy");
        }
        if (from != null && to != null && from.isAfter(to)) {
            return fail("From date is after to date / आरंभ तिथि अंतिम तिथि के बाद है");
        }
        List<JsonObject> reqs = new ArrayList<>();
        for (JsonObject r : st.visibleRequests(e)) {
            LocalDate d = Store.date(s(r, "cmpl_raised_date"));
            if ((from == null || (d != null && !d.isBefore(from))) && (to == null || (d != null && !d.isAfter(to)))
                    && (none(s(q, "zone_id")) || s(q, "zone_id").trim().equals(s(r, "zone_id")))
                    && (none(s(q, "dept_id")) || s(q, "dept_id").trim().equals(s(r, "dept_id")))) {
                reqs.add(r);
            }
        }
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        Map<String, JsonObject> labels = new LinkedHashMap<>();
        if ("1".equals(type)) {
            for (JsonObject x : st.employees.values()) {
                labels.put(s(x, "emp_id"), obj("hi", s(x, "first_name_hi"), "en", s(x, "first_name_en")));
            }
        } else if ("2".equals(type)) {
            for (JsonElement d : st.departments) {
                labels.put(s(d.getAsJsonObject(), "dept_id"), obj("hi", s(d.getAsJsonObject(), "dept_name_hi"), "en", s(d.getAsJsonObject(), "dept_name_en")));
            }
        } else {
            for (JsonElement z : st.zones) {
                labels.put(s(z.getAsJsonObject(), "zone_id"), obj("hi", s(z.getAsJsonObject(), "zone_name_hi"), "en", s(z.getAsJsonObject(), "zone_name_en")));
            }
            labels.put("0", obj("hi", "सम्पूर्ण मेला", "en", "Entire mela"));
        }
        for (String k : labels.keySet()) {
            groups.put(k, new ArrayList<JsonObject>());
        }
        for (JsonObject r : reqs) {
            List<String> keys = new ArrayList<>();
            if ("1".equals(type)) {
                keys.addAll(idSet(s(r, "complaintAssignEmpId")));
            } else {
                keys.add("2".equals(type) ? s(r, "dept_id") : (none(s(r, "zone_id")) ? "0" : s(r, "zone_id")));
            }
            for (String k : keys) {
                if (groups.containsKey(k)) {
                    groups.get(k).add(r);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            if (g.getValue().isEmpty()) {
                continue;
            }
            Map<String, Integer> c = countByStatus(g.getValue());
            rows.add(obj("row_id", g.getKey(), "name_hi", s(labels.get(g.getKey()), "hi"), "name_en", s(labels.get(g.getKey()), "en"),
                    "total", c.get("all"), "new_count", c.get(Store.NEW), "inprogress_count", c.get(Store.IN_PROGRESS),
                    "transferred_count", c.get(Store.TRANSFERRED), "resolved_count", c.get(Store.RESOLVED),
                    "reopened_count", c.get(Store.REOPENED)));
        }
        JsonObject r = ok(rows.size() == 0 ? "No request in this period / इस अवधि में कोई अनुरोध नहीं" : "");
        r.addProperty("report_type", type);
        r.addProperty("from_date", from == null ? "" : from.format(DateTimeFormatter.ISO_LOCAL_DATE));
        r.addProperty("to_date", to == null ? "" : to.format(DateTimeFormatter.ISO_LOCAL_DATE));
        r.addProperty("total", String.valueOf(reqs.size()));
        r.add("ReportData", rows);
        return r;
    }

    // ---------------------------------------------------------------- contacts and SMS

    /**
     * AreaGroupContactAPI {emp_id, zone_id, sector_id, role_id, dept_id, desg_id} (empty or "0" =
     * any; zone and sector take comma lists) -> PeerGrpContactDetails{immediateReportingOfficers[]
     * (every matching employee but the caller: the list the contacts page shows),
     * sameDesignation[] (those of them with the caller's designation), subOrdinates[] (those the
     * caller supervises)}, ContactCardModel keys.
     */
    JsonObject AreaGroupContactAPI(JsonObject q) {
        JsonObject me = st.employee(s(q, "emp_id"));
        Set<String> zon = idSet(s(q, "zone_id")), sec = idSet(s(q, "sector_id"));
        String role = s(q, "role_id"), dept = s(q, "dept_id"), desg = s(q, "desg_id");
        List<JsonObject> all = new ArrayList<>(), same = new ArrayList<>(), subs = new ArrayList<>();
        for (JsonObject e : st.employees.values()) {
            if (e == me || (!zon.isEmpty() && !zon.contains(s(e, "zone_id"))) || (!sec.isEmpty() && !sec.contains(s(e, "sector_id")))
                    || (!none(role) && !role.trim().equals(s(e, "role_id"))) || (!none(dept) && !dept.trim().equals(s(e, "dept_id")))
                    || (!none(desg) && !desg.trim().equals(s(e, "designation_id")))) {
                continue;
            }
            JsonObject card = st.contactCard(e);
            all.add(card);
            if (me != null && s(me, "designation_id").equals(s(e, "designation_id"))) {
                same.add(card);
            }
            if (me != null && s(me, "emp_id").equals(s(e, "supervisor_emp_id"))) {
                subs.add(card);
            }
        }
        JsonObject r = ok(all.isEmpty() ? "No contacts found / कोई संपर्क नहीं मिला" : "");
        JsonObject g = new JsonObject();
        g.add("immediateReportingOfficers", arr(all));
        g.add("sameDesignation", arr(same));
        g.add("subOrdinates", arr(subs));
        r.add("PeerGrpContactDetails", g);
        return r;
    }

    /** EmergencyContactListAPI -> Data[]{contact_id, contact_name_hi/en, contact_category, contact_num}. */
    JsonObject EmergencyContactListAPI(JsonObject q) {
        JsonObject r = ok("");
        r.add("Data", st.emergency.deepCopy());
        return r;
    }

    /** IMPContactListAPI -> ImportantContactList[] (the officers, ContactCardModel keys). */
    JsonObject IMPContactListAPI(JsonObject q) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : st.employees.values()) {
            if (Store.isOfficer(e)) {
                list.add(st.contactCard(e));
            }
        }
        JsonObject r = ok("");
        r.add("ImportantContactList", arr(list));
        return r;
    }

    /** SMSTemplatesAPI -> TemplateMasterData[]{temp_id, temp_name_hi/en, temp_body_hi/en}. */
    JsonObject SMSTemplatesAPI(JsonObject q) {
        JsonObject r = ok("");
        r.add("TemplateMasterData", st.templates.deepCopy());
        return r;
    }

    /**
     * SMSFormAPI {from_mobile_numbers{first_name_hi, emp_id, mobile_number_1},
     * to_mobile_numbers[{mobile_number}], text_message} -> result "1" + message when sent to at
     * least one valid mobile number (each send is kept in the SMS log), else result "0" + message.
     */
    JsonObject SMSFormAPI(JsonObject q) {
        String text = s(q, "text_message").trim();
        JsonObject from = q.has("from_mobile_numbers") && q.get("from_mobile_numbers").isJsonObject()
                ? q.getAsJsonObject("from_mobile_numbers") : new JsonObject();
        List<String> to = new ArrayList<>();
        if (q.has("to_mobile_numbers") && q.get("to_mobile_numbers").isJsonArray()) {
            for (JsonElement t : q.getAsJsonArray("to_mobile_numbers")) {
                String raw = t.isJsonObject() ? s(t.getAsJsonObject(), "mobile_number") : (t.isJsonNull() ? "" : t.getAsString());
                for (String part : raw.split(",")) {
                    String m = Store.mobile(part);
                    if (!m.isEmpty() && !to.contains(m)) {
                        to.add(m);
                    }
                }
            }
        }
        if (text.isEmpty()) {
            return obj("result", "0", "message", "Please write a message / कृपया संदेश लिखें");
        }
        if (to.isEmpty()) {
            return obj("result", "0", "message", "No valid mobile number / कोई मान्य मोबाइल नंबर नहीं");
        }
        for (String m : to) {
            st.logSms(s(from, "emp_id"), s(from, "mobile_number_1"), m, text, "sms_form");
        }
        return obj("result", "1", "message", "SMS sent to " + to.size() + " number(s) / " + to.size() + " नंबर पर SMS भेजा गया");
    }

    // ---------------------------------------------------------------- environment, leave, feedback

    /** WaterAirNoiseAPI {flag: "" for all, or "water" / "air" / "noise"} -> GetWaterAirNoiseQuality{WaterQuality[], AirQuality[], NoiseQuality[]}. */
    JsonObject WaterAirNoiseAPI(JsonObject q) {
        String flag = s(q, "flag").trim().toLowerCase(Locale.ROOT);
        JsonObject g = new JsonObject();
        for (String[] k : new String[][] {{"water", "WaterQuality"}, {"air", "AirQuality"}, {"noise", "NoiseQuality"}}) {
            boolean want = flag.isEmpty() || flag.equals(k[0]) || !("water".equals(flag) || "air".equals(flag) || "noise".equals(flag));
            g.add(k[1], want ? st.environment.getAsJsonArray(k[1]).deepCopy() : new JsonArray());
        }
        JsonObject r = ok("");
        r.add("GetWaterAirNoiseQuality", g);
        return r;
    }

    /**
     * LeaveSaveAPI {emp_id, date_leave_from, date_leave_to, date_leave_report (dd-MM-yyyy),
     * no_days, phone_num1, leave_reason, email, ...} -> result "true", message, leaveID. The
     * leave is "Pending" and goes to the role-6 employee of the applicant's department. Dates
     * are kept as yyyy-MM-dd, as the leave list reads them.
     */
    JsonObject LeaveSaveAPI(JsonObject q) {
        JsonObject e = st.employee(s(q, "emp_id"));
        if (e == null) {
            return fail("Unknown employee");
        }
        LocalDate from = Store.date(s(q, "date_leave_from")), to = Store.date(s(q, "date_leave_to")),
                back = Store.date(s(q, "date_leave_report"));
        if (from == null || to == null || back == null) {
            return fail("Please give the leave dates / कृपया अवकाश की तिथियाँ दें");
        }
        if (to.isBefore(from) || !back.isAfter(to)) {
            return fail("The dates are not in order / तिथियाँ सही क्रम में नहीं हैं");
        }
        if (s(q, "leave_reason").trim().isEmpty()) {
            return fail("Please give a reason / कृपया कारण लिखें");
        }
        int id = 1;
        for (JsonObject l : st.leaves) {
            id = Math.max(id, Store.toInt(s(l, "leave_id"), 0) + 1);
        }
        String days = Store.toInt(s(q, "no_days"), 0) > 0 ? s(q, "no_days").trim()
                : String.valueOf(ChronoUnit.DAYS.between(from, to) + 1);
        JsonObject decider = st.leaveDecider(s(e, "dept_id"));
        st.leaves.add(obj("leave_id", id, "emp_id", s(e, "emp_id"), "date_applied", Store.now(),
                "date_leave_from", from.toString(), "date_leave_to", to.toString(), "date_leave_report", back.toString(),
                "no_days", days, "phone_num1", s(q, "phone_num1"), "leave_reason", s(q, "leave_reason").trim(),
                "leave_status", "Pending", "leave_comments", "", "email", s(q, "email"),
                "aprvd_by_emp_id", s(decider, "emp_id")));
        JsonObject r = ok("Leave request sent / अवकाश अनुरोध भेजा गया");
        r.addProperty("leaveID", String.valueOf(id));
        return r;
    }

    /**
     * LeaveStatusListAPI {emp_id} -> message "true" (the app's success flag), leaveDetailsStatus[]
     * oldest first (EmployeeLeaveStatusModel keys plus emp_id, emp_code, first_name_hi/en): the
     * employee's own leaves and, for role 6, those of their department's employees. With no
     * leave at all the message is a text instead.
     */
    JsonObject LeaveStatusListAPI(JsonObject q) {
        JsonObject me = st.employee(s(q, "emp_id"));
        if (me == null) {
            return fail("Unknown employee");
        }
        boolean decides = "6".equals(s(me, "role_id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : st.leaves) {
            JsonObject owner = st.employee(s(l, "emp_id"));
            boolean mine = s(me, "emp_id").equals(s(l, "emp_id"));
            if (mine || (decides && owner != null && s(owner, "dept_id").equals(s(me, "dept_id")))) {
                JsonObject v = l.deepCopy();
                v.addProperty("emp_code", s(owner, "emp_code"));
                v.addProperty("first_name_hi", s(owner, "first_name_hi"));
                v.addProperty("first_name_en", s(owner, "first_name_en"));
                list.add(v);
            }
        }
        if (list.isEmpty()) {
            return obj("result", "false", "message", "No leave request found / कोई अवकाश अनुरोध नहीं मिला");
        }
        JsonObject r = obj("result", "true", "message", "true");
        r.add("leaveDetailsStatus", arr(list));
        return r;
    }

    /**
     * LeaveApproveAPI {emp_id (the deciding employee), leave_id, leave_status "Approved" |
     * "Rejected", leave_comments} -> result "true" + message. Only a role-6 employee of the
     * applicant's department decides, and only a pending leave.
     */
    JsonObject LeaveApproveAPI(JsonObject q) {
        JsonObject me = st.employee(s(q, "emp_id"));
        JsonObject leave = null;
        for (JsonObject l : st.leaves) {
            if (s(l, "leave_id").equals(s(q, "leave_id").trim())) {
                leave = l;
            }
        }
        String to = s(q, "leave_status").trim();
        if (leave == null) {
            return fail("Unknown leave " + s(q, "leave_id"));
        }
        if (!"Approved".equalsIgnoreCase(to) && !"Rejected".equalsIgnoreCase(to)) {
            return fail("leave_status must be Approved or Rejected");
        }
        JsonObject owner = st.employee(s(leave, "emp_id"));
        if (me == null || !"6".equals(s(me, "role_id")) || owner == null || !s(owner, "dept_id").equals(s(me, "dept_id"))) {
            return fail("You cannot decide this leave / आप यह अवकाश स्वीकृत नहीं कर सकते");
        }
        if (!"Pending".equalsIgnoreCase(s(leave, "leave_status"))) {
            return fail("This leave is already " + s(leave, "leave_status"));
        }
        to = "approved".equalsIgnoreCase(to) ? "Approved" : "Rejected";
        leave.addProperty("leave_status", to);
        leave.addProperty("leave_comments", s(q, "leave_comments"));
        leave.addProperty("aprvd_by_emp_id", s(me, "emp_id"));
        leave.addProperty("updated_date", Store.now());
        return ok("Leave " + s(leave, "leave_id") + " " + to.toLowerCase(Locale.ROOT)
                + ("Approved".equals(to) ? " / अवकाश स्वीकृत" : " / अवकाश अस्वीकृत"));
    }

    /**
     * GetFeedbsckListAPI {emp_id, role_id, zone_id, sector_id (comma lists)} -> FeedbackDetails[]
     * {fb_id, fb_subject, fb_descr, fb_date, first_name_hi/en, emp_code, mobile_number_1, ...} of
     * the writers matching the filters. A role_id equal to the caller's own role (what the page
     * sends when no role is picked) or empty means any role.
     */
    JsonObject GetFeedbsckListAPI(JsonObject q) {
        JsonObject me = st.employee(s(q, "emp_id"));
        String role = s(q, "role_id").trim();
        boolean anyRole = none(role) || (me != null && role.equals(s(me, "role_id")));
        Set<String> zon = idSet(s(q, "zone_id")), sec = idSet(s(q, "sector_id"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : st.feedback) {
            JsonObject w = st.employee(s(f, "emp_id"));
            if ((anyRole || role.equals(s(w, "role_id"))) && (zon.isEmpty() || zon.contains(s(w, "zone_id")))
                    && (sec.isEmpty() || sec.contains(s(w, "sector_id")))) {
                JsonObject v = f.deepCopy();
                for (String k : new String[] {"first_name_hi", "first_name_en", "emp_code", "mobile_number_1", "role_id", "zone_id", "sector_id"}) {
                    v.addProperty(k, s(w, k));
                }
                list.add(v);
            }
        }
        JsonObject r = ok(list.isEmpty() ? "No feedback found / कोई प्रतिक्रिया नहीं मिली" : "");
        r.add("FeedbackDetails", arr(list));
        return r;
    }

    /** SaveFeedbsckAPI {emp_id, fb_subject, fb_descr} -> result "true", message, fb_id. */
    JsonObject SaveFeedbsckAPI(JsonObject q) {
        if (st.employee(s(q, "emp_id")) == null) {
            return fail("Unknown employee");
        }
        if (s(q, "fb_descr").trim().isEmpty()) {
            return fail("Please write your feedback / कृपया अपनी प्रतिक्रिया लिखें");
        }
        int id = 1;
        for (JsonObject f : st.feedback) {
            id = Math.max(id, Store.toInt(s(f, "fb_id"), 0) + 1);
        }
        st.feedback.add(obj("fb_id", id, "emp_id", s(q, "emp_id").trim(), "fb_subject", s(q, "fb_subject").trim(),
                "fb_descr", s(q, "fb_descr").trim(), "fb_date", Store.now()));
        JsonObject r = ok("Feedback saved / प्रतिक्रिया सहेजी गई");
        r.addProperty("fb_id", String.valueOf(id));
        return r;
    }

    // ---------------------------------------------------------------- search

    /** FAQ {type "faq", parameter} -> data[]{faq_question_en/hi, faq_answer_en/hi} matching the text in either language; data is a text when none match. */
    JsonObject FAQ(JsonObject q) {
        String text = s(q, "parameter").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement fe : st.faq) {
            JsonObject f = fe.getAsJsonObject();
            if (text.isEmpty() || Store.containsIgnoreCase(s(f, "faq_question_en"), text) || Store.containsIgnoreCase(s(f, "faq_question_hi"), text)
                    || Store.containsIgnoreCase(s(f, "faq_answer_en"), text) || Store.containsIgnoreCase(s(f, "faq_answer_hi"), text)) {
                hits.add(f.deepCopy());
            }
        }
        return searchAnswer(arr(hits));
    }

    /** elasticSearchURL {type "location", location_type (a location type name; empty = all), parameter} -> data[] (NavigationSearchAutoComplete keys); data is a text when none match. */
    JsonObject elasticSearchURL(JsonObject q) {
        return searchAnswer(placesOfType(s(q, "location_type"), s(q, "parameter")));
    }

    private static JsonObject searchAnswer(JsonArray hits) {
        if (hits.size() == 0) {
            return obj("result", "false", "data", "No result found / परिणाम नहीं मिला");
        }
        JsonObject r = obj("result", "true");
        r.add("data", hits);
        return r;
    }

    // ---------------------------------------------------------------- citizen score card

    /** GetScorecardMasterDetailsNew -> ScorecardMasterDetails[] (ScoreCardQuestionInfo keys; two-option questions repeat opt2 in opt3-opt5). */
    JsonObject GetScorecardMasterDetailsNew(JsonObject q) {
        JsonObject r = ok("");
        r.add("ScorecardMasterDetails", st.questions.deepCopy());
        return r;
    }

    /**
     * SaveScorecardDetailsNew {ScorecardAnsSet[{que_id, que_ans, created_by}],
     * ScoreUserDetails{mobile_num, behalf_name, behalf_address, created_by}} -> result "true",
     * message, saved (how many answers were kept; an answer must be 1..the question's options).
     */
    JsonObject SaveScorecardDetailsNew(JsonObject q) {
        JsonObject who = q.has("ScoreUserDetails") && q.get("ScoreUserDetails").isJsonObject()
                ? q.getAsJsonObject("ScoreUserDetails") : new JsonObject();
        int saved = 0;
        if (q.has("ScorecardAnsSet") && q.get("ScorecardAnsSet").isJsonArray()) {
            for (JsonElement ae : q.getAsJsonArray("ScorecardAnsSet")) {
                JsonObject a = ae.getAsJsonObject();
                JsonObject que = Store.find(st.questions, "que_id", s(a, "que_id").trim());
                int ans = Store.toInt(s(a, "que_ans"), 0);
                if (que != null && ans >= 1 && ans <= Store.toInt(s(que, "options"), 5)) {
                    st.answers.add(obj("que_id", s(que, "que_id"), "que_ans", ans, "created_by", s(a, "created_by"),
                            "mobile_num", s(who, "mobile_num"), "behalf_name", s(who, "behalf_name"),
                            "behalf_address", s(who, "behalf_address"), "created_date", Store.now()));
                    saved++;
                }
            }
        }
        JsonObject r = saved > 0 ? ok("Thank you for your feedback / आपकी प्रतिक्रिया के लिए धन्यवाद") : fail("No valid answer / कोई मान्य उत्तर नहीं");
        r.addProperty("saved", String.valueOf(saved));
        return r;
    }

    /**
     * ScoreCardAPINew -> CitizenScoreCard{ScorecardData[]}: per department {score_id, dept_id,
     * dept_name_hi/en, avgscore, que_id "", que_ans (number of answers), servicesdata[]{service_id,
     * dept_id, service_name_hi/en, avgscore, serviceScore[]{que_id, que_descr_hi/en, options,
     * answers, avgscore}}}. Averages are over the saved answers, each first put on a 1-5 scale
     * (a two-option answer 1 or 2 counts 1 or 5), with two decimals; only what has answers is listed.
     */
    JsonObject ScoreCardAPINew(JsonObject q) {
        Map<String, List<Double>> byQue = new LinkedHashMap<>();
        for (JsonObject a : st.answers) {
            JsonObject que = Store.find(st.questions, "que_id", s(a, "que_id"));
            if (que == null) {
                continue;
            }
            int n = Store.toInt(s(que, "options"), 5), ans = Store.toInt(s(a, "que_ans"), 0);
            if (!byQue.containsKey(s(que, "que_id"))) {
                byQue.put(s(que, "que_id"), new ArrayList<Double>());
            }
            byQue.get(s(que, "que_id")).add(n <= 1 ? ans : 1 + (ans - 1) * 4.0 / (n - 1));
        }
        JsonArray depts = new JsonArray();
        for (JsonElement de : st.departments) {
            JsonObject d = de.getAsJsonObject();
            List<Double> deptScores = new ArrayList<>();
            JsonArray svcs = new JsonArray();
            Map<String, List<JsonObject>> queBySvc = new LinkedHashMap<>();
            for (JsonElement qe : st.questions) {
                JsonObject que = qe.getAsJsonObject();
                JsonObject svc = st.service(s(que, "service_id"));
                if (svc != null && s(svc, "dept_id").equals(s(d, "dept_id")) && byQue.containsKey(s(que, "que_id"))) {
                    if (!queBySvc.containsKey(s(svc, "service_id"))) {
                        queBySvc.put(s(svc, "service_id"), new ArrayList<JsonObject>());
                    }
                    queBySvc.get(s(svc, "service_id")).add(que);
                }
            }
            for (Map.Entry<String, List<JsonObject>> se : queBySvc.entrySet()) {
                JsonObject svc = st.service(se.getKey());
                List<Double> svcScores = new ArrayList<>();
                JsonArray perQue = new JsonArray();
                for (JsonObject que : se.getValue()) {
                    List<Double> sc = byQue.get(s(que, "que_id"));
                    svcScores.addAll(sc);
                    JsonObject qv = copy(que, "que_id", "que_descr_hi", "que_descr_en", "options");
                    qv.addProperty("answers", String.valueOf(sc.size()));
                    qv.addProperty("avgscore", avg(sc));
                    perQue.add(qv);
                }
                deptScores.addAll(svcScores);
                JsonObject sv = copy(svc, "service_id", "dept_id", "service_name_hi", "service_name_en");
                sv.addProperty("avgscore", avg(svcScores));
                sv.add("serviceScore", perQue);
                svcs.add(sv);
            }
            if (deptScores.isEmpty()) {
                continue;
            }
            JsonObject dv = copy(d, "dept_id", "dept_name_hi", "dept_name_en");
            dv.addProperty("score_id", s(d, "dept_id"));
            dv.addProperty("que_id", "");
            dv.addProperty("que_ans", String.valueOf(deptScores.size()));
            dv.addProperty("avgscore", avg(deptScores));
            dv.add("servicesdata", svcs);
            depts.add(dv);
        }
        JsonObject r = ok(depts.size() == 0 ? "No score yet / अभी कोई स्कोर नहीं" : "");
        JsonObject c = new JsonObject();
        c.add("ScorecardData", depts);
        r.add("CitizenScoreCard", c);
        return r;
    }

    private static String avg(List<Double> v) {
        double sum = 0;
        for (double x : v) {
            sum += x;
        }
        return String.format(Locale.ROOT, "%.2f", v.isEmpty() ? 0 : sum / v.size());
    }
}
