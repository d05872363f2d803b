#!/usr/bin/env python3
"""Stand-in for the chit fund's member web service (ChitcareServices.svc and MemberServices.svc),
which can't be had here: a small server of our own on 127.0.0.1:80, Python 3 standard library.
Its data is members.json beside it; the receipts it takes are kept in memory while it runs.
JSON in, JSON out: each call answers {"<Call>Result": ...}."""
import datetime
import hashlib
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "members.json")))
RECEIPTS = []


def inner(req):
    """The request object inside its wrapper, e.g. {"MemberLoginRequest": {...}} -> {...}."""
    return next(iter(req.values()), {}) or {}


def member_id(req):
    r = inner(req)
    return int(next((r[k] for k in ("PrID", "CollAgntId", "AgentId") if k in r), 0))


def enrolments(pr_id, enl_id=0):
    return [e for e in DATA["enrolments"] if e["PrID"] == pr_id and enl_id in (0, e["Enl_ID"])]


def enrolment(enl_id):
    return next((e for e in DATA["enrolments"] if e["Enl_ID"] == enl_id), None)


def member_login(req):
    r = inner(req)
    for m in DATA["members"]:
        if m["UserName"] == r.get("UserName") and m["Password"] == r.get("Password"):
            return {k: v for k, v in m.items() if k not in ("UserName", "Password")}
    return None


def outstanding(req):
    r = inner(req)
    rows = []
    for e in enrolments(int(r["PrID"]), int(r.get("EnlID", 0))):
        paid = sum(int(rc["Rect_Amt"]) for rc in RECEIPTS if rc["Enl_ID"] == e["Enl_ID"] and rc["Paid"])
        row = {k: e[k] for k in ("Enl_ID", "GrpRef", "PendInst", "Due", "Penality", "Others")}
        row["Total"] = e["Due"] + e["Penality"] + e["Others"] - paid
        rows.append(row)
    return rows


def my_groups(req):
    return [{k: e[k] for k in ("Enl_ID", "GrpRef", "SubName")} for e in enrolments(member_id(req))]


def receipt_insert(req):
    r = inner(req)
    receipt = {"TRId": len(RECEIPTS) + 1001, "Enl_ID": int(r["Enl_ID"]), "Rect_Amt": int(r["Rect_Amt"]),
               "Rect_TotAmt": int(r["Rect_TotAmt"]), "PayMode": str(r.get("PayMode", "")),
               "Location": r.get("CollectionLoacation") or "", "Paid": False, "RespMsg": "",
               "Date": datetime.date.today().isoformat()}
    RECEIPTS.append(receipt)
    return {"TRId": receipt["TRId"]}


def generate_checksum(req):
    fields = inner(req)
    text = "|".join("%s=%s" % (k, fields[k]) for k in sorted(fields))
    return {"Checksumvalue": hashlib.sha256(text.encode("utf-8")).hexdigest()}


def payment_response(req):
    r = inner(req)
    receipt = next((rc for rc in RECEIPTS if str(rc["TRId"]) == str(r.get("TRId"))), None)
    if receipt is None:
        return False
    receipt["RespMsg"] = r.get("RESPMSG", "")
    receipt["Paid"] = r.get("RESPCODE") == "01"
    return receipt["Paid"]


def gateway_receipts(req):
    mine = [e["Enl_ID"] for e in enrolments(member_id(req))]
    return [{"ChitRef": enrolment(rc["Enl_ID"])["GrpRef"], "PaymentStatus": rc["RespMsg"],
             "RectAmt": str(rc["Rect_TotAmt"]), "RectDate": rc["Date"], "RectSr": str(rc["TRId"]),
             "Status": "Paid" if rc["Paid"] else "Pending"} for rc in RECEIPTS if rc["Enl_ID"] in mine]


def account_copy(req):
    mine = [e["Enl_ID"] for e in enrolments(member_id(req))]
    return [{"GrpRef": enrolment(rc["Enl_ID"])["GrpRef"], "RectSr": rc["TRId"], "RectDate": rc["Date"],
             "Amount": rc["Rect_Amt"]} for rc in RECEIPTS if rc["Enl_ID"] in mine and rc["Paid"]]


CALLS = {
    "MemberLogin": member_login,
    "ChitRefAutoFillMyBidInformation": my_groups,
    "ChitRefAutoFillInformation": my_groups,
    "GetPersonInformationForMemberChits": lambda req: enrolments(member_id(req)),
    "CollectionAgentOutstandingInformation": outstanding,
    "MemberReceiptInsert": receipt_insert,
    "GenerateChecksum": generate_checksum,
    "PaymentResponse": payment_response,
    "GetGatewayReceipts": gateway_receipts,
    "GetAccountCopyForMob": account_copy,
    "GetContactUsDetails": lambda req: DATA["contacts"],
    "UpcommingGroupsRetrive": lambda req: DATA["groups"],
    "AuctionRoomEntriesRetrive": lambda req: DATA["auctions"],
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        service, _, call = self.path.strip("/").partition("/")
        if service not in ("ChitcareServices.svc", "MemberServices.svc") or call not in CALLS:
            self.send_error(404)
            return
        try:
            req = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
            body = json.dumps({call + "Result": CALLS[call](req)}).encode("utf-8")
        except (ValueError, KeyError, TypeError, AttributeError):
            self.send_error(400)
            return
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()
