/*
 * Stand-in back-end (stubs/ server): the statistics of complaints and repairs, counted from ComplaintApi's and
 * RepairApi's state at each request:
 *   GET companyComplaintStat {community_id, start_time, end_time} -> ComplaintStatBean{valid_number,
 *       invalid_number, unhandle_number, handle_number, wait_check_number, complete_number, comment_number,
 *       good_comment_rate} over the community's complaints filed in the range (seconds);
 *   GET companyRepairStat {community_id, start_time, end_time, cate_ids} -> RepairStatBean{status_stat{
 *       wait_check_number, handle_number, complete_number, comment_number, good_comment_rate}, handle_stat{
 *       is_handle_number, un_handle_number}, task_category_stat[{id, name, number, color}]} over the community's
 *       repairs filed in the range whose category is one of cate_ids (repairs not dispatched yet have none and
 *       always count); the categories count the dispatched ones.
 * A rating of 4 or 5 is good; good_comment_rate is the percentage of good ones among the rated ("0" for none).
 * The lists behind the figures are companyComplaints and companyRepair with the same filters.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StatApi {
    private StatApi() {
    }

    /** Registers after ComplaintApi and RepairApi, whose lock it shares. */
    static void register(StubServer server) {
        RepairApi repairs = RepairApi.of(server);
        server.on("GET", "companyComplaintStat", StubServer.SIGNED_IN, call -> {
            synchronized (repairs.lock) {
                return complaintStat(ComplaintApi.of(server), call);
            }
        });
        server.on("GET", "companyRepairStat", StubServer.SIGNED_IN, call -> {
            synchronized (repairs.lock) {
                return repairStat(server, repairs, call);
            }
        });
    }

    private static String rate(int good, int rated) {
        return rated == 0 ? "0" : String.valueOf(Math.round(good * 100f / rated));
    }

    private static Object complaintStat(ComplaintApi complaints, Call call) {
        int valid = 0, invalid = 0, unhandle = 0, handle = 0, waitCheck = 0, complete = 0, comment = 0, good = 0;
        for (ComplaintApi.Complaint c : complaints.inRange(RepairApi.intOf(call.param("community_id"), -1),
                RepairApi.longOf(call.param("start_time"), 0), RepairApi.longOf(call.param("end_time"), 0))) {
            if (c.valid) {
                valid++;
            } else {
                invalid++;
            }
            switch (c.status) {
                case 0:
                    unhandle++;
                    break;
                case 1:
                    handle++;
                    break;
                case -1:
                    waitCheck++;
                    break;
                case 2:
                    complete++;
                    break;
                default:
                    comment++;
                    if (RepairApi.good(c.score)) {
                        good++;
                    }
                    break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("valid_number", valid);
        o.addProperty("invalid_number", invalid);
        o.addProperty("unhandle_number", unhandle);
        o.addProperty("handle_number", handle);
        o.addProperty("wait_check_number", waitCheck);
        o.addProperty("complete_number", complete);
        o.addProperty("comment_number", comment);
        o.addProperty("good_comment_rate", rate(good, comment));
        return o;
    }

    private static Object repairStat(StubServer server, RepairApi repairs, Call call) {
        List<RepairApi.Repair> list = repairs.inRange(RepairApi.intOf(call.param("community_id"), -1),
                RepairApi.longOf(call.param("start_time"), 0), RepairApi.longOf(call.param("end_time"), 0),
                RepairApi.intIds(call.param("cate_ids")));
        int waitCheck = 0, handle = 0, complete = 0, comment = 0, good = 0, unHandle = 0;
        Map<Integer, Integer> perCategory = new LinkedHashMap<>();
        for (RepairApi.Repair r : list) {
            switch (r.status) {
                case 0:
                    unHandle++;
                    break;
                case 1:
                    handle++;
                    break;
                case -1:
                    waitCheck++;
                    break;
                case 2:
                    complete++;
                    break;
                default:
                    comment++;
                    if (RepairApi.good(r.score)) {
                        good++;
                    }
                    break;
            }
            if (r.categoryId != 0) {
                perCategory.merge(r.categoryId, 1, Integer::sum);
            }
        }
        JsonObject statusStat = new JsonObject();
        statusStat.addProperty("wait_check_number", waitCheck);
        statusStat.addProperty("handle_number", handle);
        statusStat.addProperty("complete_number", complete);
        statusStat.addProperty("comment_number", comment);
        statusStat.addProperty("good_comment_rate", rate(good, comment));
        JsonObject handleStat = new JsonObject();
        handleStat.addProperty("is_handle_number", list.size() - unHandle);
        handleStat.addProperty("un_handle_number", unHandle);
        JsonArray categories = new JsonArray();
        TaskCategories names = TaskCategories.of(server);
        for (Map.Entry<Integer, Integer> e : perCategory.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getKey());
            o.addProperty("name", names.name(e.getKey()));
            o.addProperty("number", e.getValue());
            o.addProperty("color", names.color(e.getKey()));
            categories.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.add("status_stat", statusStat);
        answer.add("handle_stat", handleStat);
        answer.add("task_category_stat", categories);
        return answer;
    }
}
